@file:JvmName("ILoginAuthWrapperKt")

package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.sdk.util.i18n.I18n
import java.util.Locale

/**
 * 使用本地化的语言区域
 */
fun ILoginAuth.localize(locale: Locale = I18n.getAppLocale()): L10nLoginAuth = L10nLoginAuth(this, locale)
