package com.dalmeto.bfflogin.login_type

/**
 * 联合登陆模式
 */
data class UnionAuth(
    val accountType: Int,
    val json: String,
    val openId: String,
) : AuthResult() {
    /**
     * 授权后返回的token
     */
    var token: String? = null

    /**
     * 授权后返回的用户名
     */
    var userName: String? = null

    /**
     * 年龄，默认为-1
     */
    var age: Int = -1
}
