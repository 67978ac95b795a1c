/*
 * MD5 helpers that produce lower-case hex. md5 hashes a string's UTF-8 bytes, and getFileMd5
 * streams a file through the digest in 8 KB chunks.
 */
package com.bytedance.bdtracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    private Md5Utils() {
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any error, including a null text, returns "" instead of throwing.
            return "";
        }
    }

    /** Lower-case hex MD5 of the file's bytes. */
    public static String getFileMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            // The stream is closed even when a read throws.
            CloseUtils.close(in);
        }
        return hex(digest.digest());
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte such as -1 prints as "ff" and 10 as "0a", so a 16-byte digest always
            // gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
