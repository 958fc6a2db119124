/*
 * Maps the SDK's numeric language type to the language code sent to the backend. Each constant has
 * a lowercase locale tag and a backend code that defaults to the tag. tagFromType picks a constant
 * by ordinal, and otherwise falls back to the device locale.
 */
package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.util.lowercase

import java.util.Locale

/**
 * 类型：
 * 0-系统语言
 * 1-英文
 * 2-简体中文
 * 3-繁体中文
 * 4-韩文
 * 5-日文
 * 6-越南语
 * 7-德语
 * 8-法文
 * 9-泰文
 * 10-西班牙语
 * 11-巴西葡萄牙语
 * 12-意大利语
 * 13-印尼语
 */
enum class BackendLang(
    val tag: String,
    val backend: String = tag,
) {
    system(""),
    en("en-us", "en"),
    zh_cn("zh-cn"),
    zh_tw("zh-tw"),
    ko_kr("ko-kr", "ko"),
    ja_jp("ja-jp", "jp"),
    vi_vn("vi-vn", "vn"),
    de_de("de-de"),
    fr_fr("fr-fr"),
    th_th("th-th"),
    es_la("es-la"),
    pt_br("pt-br"),
    it_it("it-it"),
    id_id("id-id"),
    ;

    companion object {
        fun find(condition: (BackendLang) -> Boolean): BackendLang? {
            return values().find(condition)
        }

        fun tagFromType(type: Int): String {
            // The type is matched by ordinal, so constant order must follow the numbering above;
            // type 0 or an out-of-range type uses the device locale.
            val target = find { it.ordinal == type && it != system }
            if (target != null) return target.backend
            val default = Locale.getDefault()
            val locale = Locale(default.language, default.country)
            val tag = locale.toLanguageTag().lowercase()
            // An exact tag match wins, e.g. Korean in Korea gives "ko-kr" and sends "ko";
            // otherwise the first tag starting with the language is used, then en.
            val mat = find { it.tag == tag }
                ?: find { it.tag.startsWith(locale.language) }
                ?: en
            return mat.backend
        }
    }
}
