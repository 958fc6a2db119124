/*
 * Sealed base for auth outcomes carrying an optional exception; IGNORE is shared.
 */
package com.dalmeto.bfflogin.login_type

/**
 *     desc   : Result
 */
sealed class AuthResult {
    var exception: Throwable? = null
    companion object {
        @JvmField
        val IGNORE: AuthResult = IgnoreAuth()
    }
}
