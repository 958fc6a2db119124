/*
 * Shared AES/CBC helpers behind the two cipher classes. Encryption prepends a random block to the
 * plaintext and encrypts with a second random IV that is not kept. Decryption uses the first
 * ciphertext block as the IV for the rest, which recovers exactly the original text. Keys are
 * padded or cut to a fixed character length, and results move as unwrapped Base64.
 */
package com.dalmeto.android.echotracker.core.secure;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESEnDecrypt implements EnDecrypt {
    public static final String DEFAULT_VALUE = "0";
    private static final String KEY_ALGORITHM = "AES";
    public static final String CIPHER_AES_256_CBC_PKCS7Padding = "AES_256/CBC/PKCS7Padding";
    public static final String CIPHER_AES_CBC_PKCS7Padding = "AES/CBC/PKCS7Padding";
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Output length is ivLen plus the input, rounded up by PKCS7 padding. A 5-byte input gives
     * 16+5=21 bytes, which pads to 32 bytes of ciphertext.
     */
    public static byte[] aesEncrypt(byte[] byteInput, String cipher, String key, int ivLen, int keyLen) throws Exception {
        Cipher c = Cipher.getInstance(cipher);
        byte[] ivBytes = new byte[ivLen];
        RANDOM.nextBytes(ivBytes);
        byte[] tempBytes = new byte[byteInput.length+ivBytes.length];
        System.arraycopy(ivBytes, 0, tempBytes, 0, ivBytes.length);
        System.arraycopy(byteInput, 0, tempBytes, ivBytes.length, byteInput.length);
        // This IV is random and never returned. Under CBC it only garbles the prepended random
        // block, which decryption never yields.
        byte[] initBytes = new byte[ivLen];
        RANDOM.nextBytes(initBytes);
        IvParameterSpec iv = new IvParameterSpec(initBytes);
        c.init(Cipher.ENCRYPT_MODE, makeSecretKeySpec(key, keyLen), iv);
        return c.doFinal(tempBytes);
    }

    public static byte[] aesDecrypt(byte[] byteInput, String cipher, String key, int ivLen, int keyLen) throws Exception {
        Cipher c = Cipher.getInstance(cipher);
        // In CBC each plaintext block is the decrypted block XORed with the ciphertext block
        // before it. Using block 0 as the IV therefore yields blocks 1..n intact, which is the
        // original text without its random prefix.
        IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(byteInput, ivLen));
        c.init(Cipher.DECRYPT_MODE, makeSecretKeySpec(key, keyLen), iv);
        return c.doFinal(Arrays.copyOfRange(byteInput, ivLen, byteInput.length));
    }

    public static SecretKeySpec makeSecretKeySpec(String key, int keyLen) {
        String newKey = alignKey(key, keyLen, DEFAULT_VALUE);
        return new SecretKeySpec(newKey.getBytes(UTF8), KEY_ALGORITHM);
    }

    /**
     * Pads with defaultStr until the length is at least keyLen, then cuts to keyLen characters.
     * For example, "abc" with keyLen 16 becomes "abc" followed by thirteen "0"s. The byte length
     * after UTF-8 encoding matches keyLen only for single-byte characters.
     */
    private static String alignKey(String key, int keyLen, String defaultStr) {
        StringBuilder sb = new StringBuilder(key);
        while (sb.length() < keyLen) {
            sb.append(defaultStr);
        }
        return sb.substring(0, keyLen);
    }

    public static byte[] decode64(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    public static String encode64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
