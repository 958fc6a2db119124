/*
 * Holds two static helpers: AES encryption in CBC mode with PKCS5 padding, using a caller-supplied
 * key and 16-byte IV, and conversion of an int to four little-endian bytes.
 */
package com.mediatek.magtlicense;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public abstract class AesCipher {
    public static byte[] encrypt(SecretKey key, byte[] iv, byte[] msg) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The IV must be 16 bytes or init throws. The ciphertext is the message length rounded up
        // to the next multiple of 16, plus a full block when it is already a multiple; 20 bytes
        // give 32.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        System.out.println("AES_CBC_PKCS5PADDING IV:" + Arrays.toString(cipher.getIV()));
        System.out.println("AES_CBC_PKCS5PADDING Algoritm:" + cipher.getAlgorithm());
        byte[] cipherText = cipher.doFinal(msg);
        return cipherText;
    }

    public static byte[] toLittleEndianBytes(int value) {
        // Least significant byte comes first: 0x12345678 gives 78 56 34 12.
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0xFF);
        result[1] = (byte) ((value >> 8) & 0xFF);
        result[2] = (byte) ((value >> 16) & 0xFF);
        result[3] = (byte) ((value >> 24) & 0xFF);
        return result;
    }
}
