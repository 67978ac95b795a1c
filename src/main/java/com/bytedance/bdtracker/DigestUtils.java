/*
 * Hex-encodes the MD5 digest two digits per byte, giving 32 characters, or an empty string when
 * digesting throws.
 */
package com.bytedance.bdtracker;

import java.security.MessageDigest;

/** MD5 of bytes as lower-case hex (app signatures). */
public class DigestUtils {

    public static String hash(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
