package com.dalmeto.bfflogin.login_type

/**
 *     desc   : Type Result
 */
data class ErrorAuth @JvmOverloads constructor(
    val code: Int,
    val info: CharSequence? = null
) : AuthResult()
