/*
 * Defines integer language codes and maps each non-system code to a language tag string;
 * LOCAL_SYSTEM (0) has no entry in LANGUAGE_MAP, so looking it up yields null.
 */
package com.dalremex.share.core.util

const val LOCAL_SYSTEM = 0
private const val LOCAL_EN = 1
private const val LOCAL_CN = 2
private const val LOCAL_TW = 3
private const val LOCAL_KOREA = 4
private const val LOCAL_JAPAN = 5
private const val LOCAL_VN = 6
private const val LOCAL_GERMAN = 7
private const val LOCAL_FR = 8
private const val LOCAL_SPAIN = 9
private const val LOCAL_PT = 10
private const val LOCAL_IT = 11
private const val LOCAL_ID = 12
private const val LOCAL_TR = 13

/**
 * A linked map keeps insertion order, so iteration yields codes 1 through 13 in ascending order.
 */
val LANGUAGE_MAP: Map<Int, String> = linkedMapOf<Int, String>(
    LOCAL_EN to "en", LOCAL_CN to "zh-cn", LOCAL_TW to "zh-tw", LOCAL_KOREA to "ko", LOCAL_JAPAN to "jp",
    LOCAL_VN to "vn", LOCAL_GERMAN to "de", LOCAL_FR to "fr", LOCAL_SPAIN to "es", LOCAL_PT to "pt",
    LOCAL_IT to "it", LOCAL_ID to "id", LOCAL_TR to "th"
)
