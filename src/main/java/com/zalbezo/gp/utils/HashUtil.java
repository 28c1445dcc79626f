/*
 * Computes an MD5 hex digest of a string.
 */
package com.zalbezo.gp.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    /**
     * @return the MD5 of the UTF-8 bytes as 32 lower-case hex digits (as PHP md5() gives).
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff turns the signed byte into 0–255, so %02x prints exactly two digits; byte
                // -1 becomes "ff", not a negative value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An empty string comes back only when the MD5 algorithm is unavailable.
        return "";
    }
}
