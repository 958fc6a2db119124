/*
 * Supplies the text that newEncrypt passes as algorithm, mode and padding names.
 */
package com.dalmeto.sdk.bff

/**
 * 名字
 */
interface Named {
    val name: String
}
