/*
 * Maps integer language codes to Locales and writes the chosen Locale into an activity's resource
 * configuration, saving the code through XPref. The no-argument setLanguage reapplies the saved
 * code to the current activity. The code-based overload saves the code and resolves it with
 * getLocale, which uses the device locale for 0 or any unmapped code. The string overload builds
 * the Locale and overwrites the configuration in place.
 */
package com.dalmeto.sdk.multilanguage

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.i18n.ConfigurationCompat
import com.dalmeto.sdk.util.i18n.LocaleListCompat
import com.dalmeto.sdk.util.persis.XPref
import java.util.Locale

/** 系统语言  */
const val LOCAL_SYSTEM = 0       // 跟随系统
/** 英语  */
private const val LOCAL_EN = 1
/** 中文  */
private const val LOCAL_CN = 2
/** 繁体中文  */
private const val LOCAL_TW = 3
/** 韩语  */
private const val LOCAL_KOREA = 4
/** 日语  */
private const val LOCAL_JAPAN = 5
/** 越南语言  */
const val LOCAL_VN = 6
/** 德语言  */
const val LOCAL_GERMAN = 7
/** 法语 */
const val  LOCAL_FR = 8
/** 泰语 */
const val LOCAL_TR = 9
/** 西班牙语 */
const val LOCAL_SPAIN = 10
/** 葡萄牙语 */
const val LOCAL_PT = 11
/** 意大利语 */
const val LOCAL_IT = 12
/** 印度尼西亚语 */
const val LOCAL_ID = 13


/**
 * Key 0 maps to null, so getLocale treats it like an absent key and uses the device locale; the
 * router checks containsKey on this map to decide which codes are supported.
 */
val LOCAL_MAP = mutableMapOf<Int, Locale?>().apply {
    put(LOCAL_SYSTEM, null)
    put(LOCAL_EN, Locale.US)
    put(LOCAL_CN, Locale.CHINA)
    put(LOCAL_TW, Locale.TAIWAN)
    put(LOCAL_KOREA, Locale.KOREA)
    put(LOCAL_JAPAN, Locale.JAPAN)
    put(LOCAL_VN, Locale("vi", "VN"))
    put(LOCAL_GERMAN, Locale.GERMANY)
    put(LOCAL_FR, Locale.FRANCE)
    put(LOCAL_SPAIN, Locale("es", "ES"))
    put(LOCAL_PT, Locale("pt", "BR"))
    put(LOCAL_IT, Locale.ITALY)
    put(LOCAL_ID, Locale("in", "ID"))
    put(LOCAL_TR, Locale("th", "TH"))
}

fun setLanguage() {
    setLanguage(activity, XPref.getLanguageType())
}

/**
 * The code is saved before it is resolved, so 0 is stored as 0 and only the device's current
 * language and country are applied; for example, 6 applies language vi and country VN.
 */
fun setLanguage(context: Context?, languageNo: Int) {
    XPref.setLanguageType(languageNo)
    val locale = getLocale(languageNo)
    val language = locale.language
    val country = locale.country
    setLanguage(context, language, country)
}

fun setLanguage(context: Context?, lang: String, country: String) {

    // A null context falls back to the shared current activity; if that is also null, nothing is
    // applied.
    val activity = context ?: com.dalmeto.sdk.util.activity
    //校验参数
    if (activity == null) {
        return
    }
    //相应Locale参数
    var locale = Locale(lang)
    // An empty country gives a language-only Locale.
    if (!TextUtils.isEmpty(country)) {
        locale = Locale(lang, country)
    }

    val resources = activity.resources
    val disPlayMetrics = resources.displayMetrics

    //获取原有Configuration
    val configuration = resources.configuration

    //修改对应Locale的参数值
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.setLocale(locale)
        //设置LocaleList
        val localeList = LocaleList(locale)
        configuration.setLocales(localeList)
        activity.createConfigurationContext(configuration)

        // 值的覆盖
        resources.updateConfiguration(configuration, disPlayMetrics)
    } else {
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, disPlayMetrics)
    }
}


fun getLocale(type: Int): Locale {
    return LOCAL_MAP[type] ?: getSystemLocal(context)
}

private fun getSystemLocal(context: Context): Locale {
    // Reads the system-wide Resources rather than the app's, so it returns the device's first
    // preferred locale even after the app configuration was overwritten.
    val configuration = Resources.getSystem().configuration
    val locales: LocaleListCompat = ConfigurationCompat.getLocales(configuration)
    return locales.get(0)
}
