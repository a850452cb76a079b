/*
 * Encrypts or decrypts with AES in ECB mode with PKCS5 padding through the platform Cipher. Both
 * public methods share run and differ only in the cipher mode.
 */
package com.huawei.gameservice.sdk.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in ECB mode with PKCS5 padding; the key is the 16 bytes of key from keyOffset.
 */
public final class AES128_ECB {
    private AES128_ECB() {
    }

    public static byte[] encode(byte[] src, int srcOffset, byte[] key, int keyOffset) throws InvalidKeyException,
        BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        return run(Cipher.ENCRYPT_MODE, src, srcOffset, key, keyOffset);
    }

    public static byte[] decode(byte[] src, int srcOffset, byte[] key, int keyOffset) throws InvalidKeyException,
        BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        return run(Cipher.DECRYPT_MODE, src, srcOffset, key, keyOffset);
    }

    private static byte[] run(int mode, byte[] src, int srcOffset, byte[] key, int keyOffset) throws InvalidKeyException,
        BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Arrays.copyOfRange takes 16 bytes from keyOffset, so the key is always 128-bit. A
        // keyOffset past the array's end throws.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(key, keyOffset, keyOffset + 16), "AES"));
        // Everything from srcOffset to the end is processed in one call. When decoding, input
        // whose length is not a multiple of 16, or whose padding is wrong, throws.
        return cipher.doFinal(src, srcOffset, src.length - srcOffset);
    }
}
