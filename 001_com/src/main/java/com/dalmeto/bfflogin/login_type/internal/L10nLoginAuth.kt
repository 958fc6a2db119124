/*
 * Wraps an ILoginAuth so requestAuth runs under a given Locale; other calls pass through
 * ILoginAuthWrapper.
 */
package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import java.util.Locale

open class L10nLoginAuth(base: ILoginAuth, private val locale: Locale) : ILoginAuthWrapper(base) {
    // 请求授权期间临时切换默认语言区域，结束后恢复
    override suspend fun requestAuth(): AuthResult {
        val originalLocale = Locale.getDefault()
        Locale.setDefault(locale)
        try {
            val result = super.requestAuth()
            return result
        } finally {
            // The finally block restores the prior default even when the request throws.
            Locale.setDefault(originalLocale)
        }
    }
}
