/*
 * Stores single values in files through RandomAccessFile: either one string in modified UTF-8 at
 * offset 0, or a long at a chosen byte offset. The writers first create any missing parent
 * directories. Every public method catches Throwable and logs it with the file path. On failure,
 * the string read returns null, the long read returns 0, and the writes change nothing.
 */
package com.bytedance.bdtracker;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DiskFileUtils {

    /**
     * Returns null when the file is missing, is not a regular file, or fails to read. readUTF
     * reads a two-byte length prefix and then that many bytes, so the file must have been written
     * by writeString. An empty file hits end-of-file and also yields null.
     */
    public static String readString(File fFile) {
        String content = null;
        try {
            if (fFile.exists() && fFile.isFile()) {
                RandomAccessFile raf = new RandomAccessFile(fFile, "rw");
                try {
                    content = raf.readUTF(); //同写入方法对应
                } finally {
                    raf.close();
                }
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "[#]<工具>读取字符串失败: [#]" + fFile.getAbsolutePath() + "\t" + e);
        }
        return content;
    }

    /**
     * writeUTF writes from offset 0 without truncating the file. After writing "hello" and then
     * "hi", the file holds prefix 2, then "hi", then the leftover "lo". readString still returns
     * "hi" because it stops at the prefix length. Strings over 65535 encoded bytes make writeUTF
     * throw, and that error is logged.
     */
    public static void writeString(File fFile, String content) {
        try {
            ensureParentDir(fFile);
            RandomAccessFile raf = new RandomAccessFile(fFile, "rw");
            try {
                raf.writeUTF(content);   //读取字符串时，一般使用UTF方式写入
            } finally {
                raf.close();
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "[#]<工具>写入字符串失败: [#]" + fFile.getAbsolutePath() + "\t" + e);
        }
    }

    /**
     * Seeks to lStartPosition and reads eight big-endian bytes. A missing file, a file too short
     * to hold them, or any error returns 0, which looks the same as a stored 0.
     */
    public static long readLong(File fFile, long lStartPosition) {
        long lResult = 0l;
        try {
            if (fFile.exists() && fFile.isFile()) {
                RandomAccessFile raf = new RandomAccessFile(fFile, "rw");
                try {
                    raf.seek(lStartPosition);
                    lResult = raf.readLong();
                } finally {
                    raf.close();
                }
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "[#]<工具>读取LONG失败: [#]" + fFile.getAbsolutePath() + "\t" + e);
        }

        return lResult;
    }

    /**
     * Writes eight bytes starting at lPosition, and seeking past the end extends the file. Several
     * longs can share one file if their offsets are at least 8 apart; for example, offset 16
     * covers bytes 16 to 23.
     */
    public static void writeLong(File fFile, long lPosition, long lValue) {

        try {
            ensureParentDir(fFile);

            RandomAccessFile raf = new RandomAccessFile(fFile, "rw");
            try {
                raf.seek(lPosition);
                raf.writeLong(lValue);
            } finally {
                raf.close();
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "[#]<工具>写入LONG失败: [#]" + fFile.getAbsolutePath() + "\t" + e);
        }
    }

    private static void ensureParentDir(File fFile) throws Throwable {
        File fParentDir = fFile.getParentFile();
        ensureDir(fParentDir);
    }

    /**
     * A path that exists as a regular file fails isDirectory and then mkdirs, so the IOException
     * makes the calling writer log the error and skip the write.
     */
    private static void ensureDir(File fDir) throws Throwable {
        boolean dirExist = fDir.isDirectory();
        if (!dirExist) {
            dirExist = fDir.mkdirs();
            if (!dirExist) {
                throw new IOException("CREATE FOLDER FAILED: " + fDir.getPath());
            }
        }
    }
}
