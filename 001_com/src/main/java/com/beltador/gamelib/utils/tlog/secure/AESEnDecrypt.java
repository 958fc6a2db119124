/*
 * Shared AES-CBC helpers for the two concrete variants, which pass in their own cipher name and
 * key length and wrap the bytes in Base64 without line breaks. A key string is padded or cut to
 * the needed length before its UTF-8 bytes become the key. The encrypted output carries no
 * separate IV, and decryption recovers the plaintext from the ciphertext alone.
 */
package com.beltador.gamelib.utils.tlog.secure;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESEnDecrypt implements EnDecrypt {
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final String DEFAULT_VALUE = "0";

    // AES是加密方式 CBC是工作模式 PKCS7Padding是填充模式
    public static final String CIPHER_AES_CBC_PKCS7Padding = "AES/CBC/PKCS7Padding";
    public static final String CIPHER_AES_256_CBC_PKCS7Padding = "AES_256/CBC/PKCS7Padding";

    // AES 是加密方式
    private static final String KEY_ALGORITHM = "AES";

    /**
     * One SecureRandom, shared by all calls, supplies both the prefix block and the IV.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random block is placed in front of the plaintext and encrypted along with it under a
     * separate random IV. For a 20-byte src, 16+20=36 bytes pad to 48 bytes of output.
     */
    public static byte[] aesEncrypt(byte[] src, String cipher_type, String key, int iv_len, int key_len) throws Exception {
        Cipher cipher = Cipher.getInstance(cipher_type);
        byte[] iv = new byte[iv_len];
        RANDOM.nextBytes(iv);
        byte[] dst = new byte[iv.length + src.length];
        System.arraycopy(iv, 0, dst, 0, iv.length);
        System.arraycopy(src, 0, dst, iv.length, src.length);

        byte[] init_iv = new byte[iv_len];
        RANDOM.nextBytes(init_iv);
        IvParameterSpec iv_paramter = new IvParameterSpec(init_iv);

        cipher.init(Cipher.ENCRYPT_MODE, makeSecretKeySpec(key, key_len), iv_paramter);
        byte[] result = cipher.doFinal(dst);

        return result;
    }

    /**
     * The first iv_len bytes of the ciphertext serve as the IV for the rest. In CBC each block
     * decrypts against the previous cipher block, so this yields exactly the plaintext that
     * followed the random prefix, and the prefix itself never appears. For the 48-byte example, 16
     * bytes act as the IV and the other 32 decrypt to the 20 original bytes after unpadding.
     */
    public static byte[] aesDecrypt(byte[] src, String cipher_type, String key, int iv_len, int key_len) throws Exception {
        Cipher cipher = Cipher.getInstance(cipher_type);
        byte[] iv_bytes = Arrays.copyOf(src, iv_len);

        IvParameterSpec iv_paramter = new IvParameterSpec(iv_bytes);
        cipher.init(Cipher.DECRYPT_MODE, makeSecretKeySpec(key, key_len), iv_paramter);
        byte[] result = cipher.doFinal(Arrays.copyOfRange(src, iv_len, src.length));

        return result;
    }

    public static SecretKeySpec makeSecretKeySpec(String key, int len) {
        key = alignKey(key, len, DEFAULT_VALUE);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(UTF8), KEY_ALGORITHM);
        return skeySpec;
    }

    /**
     * Appends add until the builder holds len characters, then keeps the first len. For example,
     * "secret" with len 16 becomes "secret" followed by ten "0" characters, and a 40-character key
     * keeps only its first 32 for AES-256.
     */
    private static String alignKey(String key, int len, String add) {
        StringBuilder key_builder = new StringBuilder(key);
        while (key_builder.length() < len) {
            key_builder.append(add);
        }

        key = key_builder.substring(0, len);
        return key;
    }

    public static byte[] decode64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encode64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

}
