/*
 * Wraps I18n to localize a Context and read its current locale.
 */
@file:JvmName("I18nKt")

package com.dalmeto.sdk.util.i18n

import android.content.Context
import java.util.Locale

/**
 * Without an argument, the app locale is used.
 */
@JvmOverloads
fun Context.localize(locale: Locale = I18n.getAppLocale()): Context =
  I18n.createLocaleContext(this, locale)

/**
 * 获取本应用使用的语言环境
 */
val Context.locale: Locale
  get() = ConfigurationCompat.getLocale(resources.configuration)
