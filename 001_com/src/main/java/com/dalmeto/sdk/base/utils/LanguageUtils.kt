/*
 * Resolves the app's locale from a language choice stored as an integer in persistence. getLocale
 * reads the integer (0 when absent) and maps it through LOCALE_MAP.
 */
package com.dalmeto.sdk.base.utils

import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.persis.findPersistence
import java.util.LinkedHashMap
import java.util.Locale

private const val LOCALE_LANGUAGE = "my_local_language"
private const val LOCALE_SYSTEM = 0
private const val LOCAL_EN = 1
private const val LOCAL_CN = 2
private const val LOCAL_TW = 3
private const val LOCAL_KOREA = 4
private const val LOCAL_JAPAN = 5
private const val LOCAL_VN = 6

/**
 * Insertion order is kept, and 0 maps to null.
 */
private val LOCALE_MAP = LinkedHashMap<Int, Locale?>().apply {
    put(LOCALE_SYSTEM, null)
    put(LOCAL_EN, Locale.US)
    put(LOCAL_CN, Locale.CHINA)
    put(LOCAL_TW, Locale.TAIWAN)
    put(LOCAL_KOREA, Locale.KOREA)
    put(LOCAL_JAPAN, Locale.JAPAN)
    put(LOCAL_VN, Locale("vi", "VN"))
}

fun getLocale(): Locale {
    val type = findPersistence().getInt(LOCALE_LANGUAGE, 0)
    // A null entry (0) or an unknown number such as 9 falls back to I18n.getSystemLocal(); a
    // stored 6 yields vi_VN.
    return LOCALE_MAP[type] ?: I18n.getSystemLocal()
}
