/*
 * Symmetric cipher built from a configured algorithm, mode, padding, string key, optional IV and
 * an IEncoder that turns bytes into text. Each call to encrypt or decrypt creates and initialises
 * a new Cipher and runs doFinal. Encrypt encodes the ciphertext bytes to text with the encoder,
 * and decrypt decodes the text back to bytes before deciphering.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.IEncoder
import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 加密
 * */
internal class Encryption(
    private val algorithm: String,
    private val mode: String,
    private val padding: String,
    private val key: String,
    private val encoder: IEncoder,
    private val blockSize: Int,
    private val iv: ByteArray?,
) : Encrypt {

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    override fun encrypt(input: String): String {
        // Retries with BouncyCastle if the default providers reject the transformation; when
        // BouncyCastle is absent, PROVIDER is null and this second getInstance call throws.
        val cipher = try {
            Cipher.getInstance("$algorithm/$mode/$padding")
        } catch (e: Exception) {
            Cipher.getInstance("$algorithm/$mode/$padding", PROVIDER)
        }
        // The key string's UTF-8 bytes are the raw key, so its length sets the key size; for
        // example, 16 ASCII characters give a 128-bit key.
        val keySpec = SecretKeySpec(key.toByteArray(), algorithm)
        // A null or empty IV initialises without one, for modes that take no IV.
        if (iv?.isNotEmpty() == true) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv))
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
        }
        val bb = input.encodeToByteArray()
        val result = cipher.doFinal(bb)
        return encoder.encode(result)
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    override fun decrypt(input: String): String {
        val cipher = try {
            Cipher.getInstance("$algorithm/$mode/$padding")
        } catch (e: Exception) {
            Cipher.getInstance("$algorithm/$mode/$padding", PROVIDER)
        }
        val keySpec = SecretKeySpec(key.toByteArray(), algorithm)
        if (iv?.isNotEmpty() == true) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
        }
        val encodeBody = encoder.decode(input)
        // Plaintext is decoded as UTF-8, and surrounding whitespace is trimmed.
        return cipher.doFinal(encodeBody).decodeToString().trim()
    }

    override fun toString(): String {
        return "Encryption(algorithm='$algorithm', mode='$mode', padding='$padding', key='$key', encoder=$encoder, blockSize=$blockSize, iv=${iv.contentToString()})"
    }

    companion object {

        /**
         * Loaded lazily by reflection, so BouncyCastle is an optional dependency; any failure to
         * load it leaves PROVIDER null.
         */
        private val PROVIDER: Provider? by lazy {
            try {
                Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider")
                    .getDeclaredConstructor()
                    .newInstance() as Provider
            } catch (ignore: Throwable) {
                null
            }
        }

    }

}
