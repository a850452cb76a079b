/*
 * Converts bytes to uppercase hexadecimal, two characters per byte, high nibble first.
 */
package com.huawei.gameservice.sdk.net.http;

/**
 * Byte helpers.
 */
public final class ByteUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtil() {
    }

    public static String byteArrayToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops sign-extension bits, so byte -1 gives "FF" rather
            // than a negative index.
            hex[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            hex[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(hex);
    }
}
