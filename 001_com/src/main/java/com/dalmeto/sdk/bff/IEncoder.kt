/*
 * Pairs a bytes-to-text encode with its reverse, decode; the name comes through Named.
 */
package com.dalmeto.sdk.bff

/**
 * 编码方式
 */
interface IEncoder : Named {
    fun encode(bytes: ByteArray): String

    fun decode(text: String): ByteArray
}
