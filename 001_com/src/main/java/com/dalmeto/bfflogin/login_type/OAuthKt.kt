@file:JvmName("OAuthKt")

package com.dalmeto.bfflogin.login_type

/**
 * 从[OAuth]或[UnionAuth]中取得用户名，其它类型的[AuthResult]返回null
 */
val AuthResult.userName: String?
    get() = when (this) {
        is OAuth -> userName
        is UnionAuth -> userName
        else -> null
    }
