/*
 * Converts cipher bytes to and from text using okio ByteString. newEncrypt picks the constant by
 * name through Encoder.valueOf. An unknown name throws IllegalArgumentException.
 */
package com.dalmeto.sdk.bff

import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString

/**
 * 编码类型
 */
enum class Encoder : IEncoder {
    /**
     * 十六进制
     */
    HEX {
        override fun encode(bytes: ByteArray): String = bytes.toByteString().hex()
        override fun decode(text: String): ByteArray = text.decodeHex().toByteArray()
    },

    /**
     * 六十四进制
     */
    BASE64 {
        override fun encode(bytes: ByteArray): String = bytes.toByteString().base64()
        // decodeBase64 returns null for malformed text, so the !! turns bad input into a
        // NullPointerException.
        override fun decode(text: String): ByteArray = text.decodeBase64()!!.toByteArray()
    };
}
