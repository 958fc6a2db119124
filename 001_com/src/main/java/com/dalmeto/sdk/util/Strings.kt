/*
 * String helpers fixed to Locale.CHINA for case conversion and formatting, plus regexes that check
 * email shape and reject placeholder IDs.
 */
@file:JvmName("Strings")

package com.dalmeto.sdk.util

import java.util.Locale

/**
 * [String]转成小写
 */
inline fun String.lowercase(): String = this.lowercase(Locale.CHINA)

/**
 * [String]转成大写
 */
inline fun String.uppercase(): String = this.uppercase(Locale.CHINA)

/**
 * 以[Locale.CHINA]格式化字符串
 */
inline fun String.format(vararg args: Any?): String = String.format(Locale.CHINA, this, *args)

/**
 * Regex统一前缀：
 * - REGEX_
 */
@JvmField
val REGEX_INVALIDATE_ID = Regex("^(?i)\\s*|[0-]+|unknown|null\$")
@JvmField
val REGEX_EMAIL = Regex("^[\\w.-]+@[\\w-]+(?:\\.[\\w-]+)+\$")

/**
 * 邮箱
 */
inline fun CharSequence?.isEmail() = this != null && this.matches(REGEX_EMAIL)

/**
 * 常用无用ID和未知ID验证
 */
inline fun String?.idValidate() = this != null && !REGEX_INVALIDATE_ID.matches(this)
