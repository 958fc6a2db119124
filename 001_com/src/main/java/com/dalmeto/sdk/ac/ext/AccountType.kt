package com.dalmeto.sdk.ac.ext

/**
 * Account type numbers that AnoServiceImpl.login passes to native code; codes run from 1 to 11,
 * then OTHERS jumps to 99.
 */
enum class AccountType(val type:Int) {
    QZONE(1),
    WECHAT(2),
    FACEBOOK(3),
    TWITTER(4),
    LINE(5),
    WHATSAPP(6),
    GAMECENTER(7),
    GOOGLEPLAY(8),
    VK(9),
    KUAISHOU(10),
    APPLE(11),
    OTHERS(99)
}
