/*
 * Declares a string-to-string cipher that newEncrypt builds from EncryptParams and a key. Both
 * calls declare the JCE exceptions raised for unsupported algorithms, bad keys or IVs, wrong block
 * lengths or failed padding checks.
 */
package com.dalmeto.sdk.bff

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * 加解密操作
 */
interface Encrypt {
    /**
     * 加密
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(input: String): String

    /**
     * 解密
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Expected to reverse encrypt. A mismatched key, IV or padding typically surfaces as
     * BadPaddingException.
     */
    fun decrypt(input: String): String
}
