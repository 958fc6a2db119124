package com.dalmeto.bfflogin.login_type

/**
 *     desc   : Type Result
 */
data class OAuth(
    val accountType: Int,
    val json: String,
    val openId: String,
    val token: String
) : AuthResult() {
    /**
     * This is declared outside the constructor, so data-class equals, hashCode, copy and toString
     * ignore it.
     */
    var userName: String? = null
}
