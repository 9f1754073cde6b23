/*
 * Packs an int into four big-endian bytes and encodes them as URL-safe Base64 without padding or
 * line breaks.
 */
package com.lorroza.android.coverpages.util;

import android.util.Base64;

public class BinaryUtils {
    public static byte[] intToByteArray(int value) {
        // For 0x01020304 the array is {1, 2, 3, 4}.
        return new byte[] {
                (byte)(value >> 24 & 0xFF),
                (byte)(value >> 16 & 0xFF),
                (byte)(value >> 8 & 0xFF),
                (byte)(value & 0xFF)
        };
    }

    public static String intToBase64(int value) {
        return Base64.encodeToString(intToByteArray(value), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
