/*
 * Wraps a JCE padding name string. Besides the three presets, any other name can be wrapped by
 * constructing Padding directly.
 */
package com.dalmeto.sdk.bff

/**
 * 填充方式
 */
@Suppress("unused")
class Padding(override val name: String) : IPadding {
    override fun toString(): String = name
    companion object {
        @JvmField
        val PKCS5 = Padding("PKCS5Padding")
        @JvmField
        val PKCS7 = Padding("PKCS7Padding")
        @JvmField
        val NO = Padding("NoPadding")
    }
}
