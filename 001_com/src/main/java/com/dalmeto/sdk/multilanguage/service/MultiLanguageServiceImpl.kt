/*
 * Loads a font for a language tag from the current activity's assets: getPath picks the asset
 * path, and getTypeface builds the Typeface.
 */
package com.dalmeto.sdk.multilanguage.service

import android.graphics.Typeface
import com.dalmeto.sdk.multilanguageapi.IMultiLanguageService

class MultiLanguageServiceImpl : IMultiLanguageService {

    override fun getTypeface(language: String): Typeface? {
        try {
            val path: String = getPath(language)
            val activity = com.dalmeto.sdk.util.activity

            return Typeface.createFromAsset(activity?.assets, path)
        } catch (ignore: Exception) {
        }
        // Any exception thrown while building the Typeface ends here as null.
        return null
    }

    /**
     * Six European tags share one path. The listed tags map to "<tag>/lan.ttf", for example "ko"
     * gives "ko/lan.ttf". Any other tag, including "de-DE", gets "zh-cn/lan.ttf".
     */
    private fun getPath(language: String): String {
        return when (language) {
            "de" -> "minor/lan.tff"
            "es" -> "minor/lan.tff"
            "fr" -> "minor/lan.tff"
            "id" -> "minor/lan.tff"
            "it" -> "minor/lan.tff"
            "pt" -> "minor/lan.tff"
            "en", "jp", "ko", "th", "zh-cn", "zh-tw" -> {
                language + "/lan.ttf"
            }
            else -> {
                "zh-cn/lan.ttf"
            }
        }

    }
}
