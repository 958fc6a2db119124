/*
 * Getters that recompute the client language, backend language tag, channel and region on each
 * access, reading from context, config and preferences.
 */
package com.dalmeto.sdk.adapter.bff

import com.beltador.gamelib.DALREMEX
import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.tryGet
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref

object XClientCompat {
    val lang: String get() = I18n.getLocale(context).language

    /**
     * Oversea builds map the stored language type through BackendLang, and all others use the
     * zh_cn tag whatever the preference; a null oversea value falls to else.
     */
    val backendLang
        get() = when (XConfig.oversea) {
            true -> BackendLang.tagFromType(XPref.getLanguageType())
            else -> BackendLang.zh_cn.tag
        }

    val channel: String
        get() = ResUtils.getStringConfig(
            context, "U8_Channel", "2"
        )

    public fun backendTag(type: Int): String = BackendLang.tagFromType(type)

    /**
     * Ktx.tryGet wraps the DALREMEX region lookup.
     */
    public val region: String? get() = tryGet { DALREMEX.getInstance().region } as String?
}
