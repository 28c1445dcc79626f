/*
 * Converts between bytes and Base64 text with Android's Base64 codec; any decode problem surfaces
 * as AppException.
 */
package com.zalbezo.gp.utils;

import android.util.Base64;

/**
 * Base64 encoding of payloads and tokens: decode(encode(x)) gives x back.
 */
public final class CryptoUtil {

    public static String encode(byte[] data) {
        // NO_WRAP gives one line with no line breaks inside or at the end.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) throws AppException {
        if (data == null) {
            throw new AppException("nothing to decode");
        }
        // Base64 text is ASCII, so the platform default charset yields the same bytes.
        return decode(data.getBytes());
    }

    public static byte[] decode(byte[] data) throws AppException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Malformed input throws IllegalArgumentException, which is rethrown as AppException
            // with the same message.
            throw new AppException(e.getMessage());
        }
    }
}
