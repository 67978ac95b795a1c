/*
 * GZIP-compresses a byte array entirely in memory.
 */
package com.bytedance.bdtracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class CompressUtils {
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close() writes the GZIP trailer, so the bytes are read only after it; reading earlier
        // would give an incomplete stream.
        gzip.close();
        return out.toByteArray();
    }
}
