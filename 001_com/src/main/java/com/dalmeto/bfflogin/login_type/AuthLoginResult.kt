package com.dalmeto.bfflogin.login_type

/**
 *     desc   : Type Result
 */
data class AuthLoginResult(
    val accountType: Int,
    val json: String
) : AuthResult()
