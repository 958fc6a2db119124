package com.dalmeto.sdk.bff

/**
 * 加密模式
 */
enum class Mode(override val needIv: Boolean = true) : IMode {
    /**
     * 密码块链接模式(Cipher Block Chaining)
     */
    CBC,

    /**
     * 密文反馈模式(Cipher FeedBack)
     */
    CFB,

    /**
     * 计数器模式(Counter Mode)
     */
    CTR,

    /**
     * 密文挪用窃取(Cipher Text Stealing)
     */
    CTS,

    /**
     * 电子密码本模式(Electronic Code Book)
     */
    ECB(false),

    /**
     * 输出反馈模式(Output FeedBack)
     */
    OFB
}
