package com.bytedance.bdtracker;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** Packs a posted body: Base64 of its UTF-8 bytes, with a CRC32 of the same bytes. */
public class ChecksumUtils {

    public static String encode(String body) {
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static long computeChecksum(String body) {
        CRC32 crc = new CRC32();
        crc.update(body.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
