package com.dalmeto.bfflogin.login_type

/**
 *     desc   : Type Result
 */
class IgnoreAuth : AuthResult()
