/*
 * Both methods encode strings with the platform default charset before hashing, then render the
 * bytes as two hex characters each.
 */
package com.dalmeto.sdk.bff

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 摘要, 结果为小写十六进制
 */
object Digest {
    @JvmStatic
    fun md5(data: String): String = MessageDigest.getInstance("MD5").digest(data.toByteArray()).hex()

    @JvmStatic
    fun hmacMd5(data: String, key: String): String = Mac.getInstance("HmacMD5").run {
        init(SecretKeySpec(key.toByteArray(), "HmacMD5"))
        doFinal(data.toByteArray()).hex()
    }

    /**
     * %02x zero-pads, so byte 0x0a gives "0a"; a 16-byte MD5 becomes 32 characters.
     */
    private fun ByteArray.hex() = joinToString("") { "%02x".format(it) }
}
