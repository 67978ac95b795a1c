/*
 * Reports storage status from android.os.Environment: free bytes on external storage and on the
 * data partition, a human-readable available-size string, the external mount state, and the
 * external storage path.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class StorageUtils3 {

    public static String getAvailableSizeText(Context context) {
        // Available bytes are block size times available blocks, each cast to long first so large
        // volumes do not overflow int; e.g. 4096 × 1,000,000 gives 4,096,000,000, beyond int
        // range.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context,
                ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks()));
    }

    public static long getExternalFreeSpace() {
        File file = Environment.getExternalStorageDirectory();
        // Stays 0 when no external storage directory is returned.
        long freeSpace = 0L;

        if (file != null) {
            freeSpace = file.getFreeSpace();
        }
        return freeSpace;
    }

    public static long getDataFreeSpace() {
        File file = Environment.getDataDirectory();
        // Stays 0 when no data directory is returned.
        long freeSpace = 0L;

        if (file != null) {
            freeSpace = file.getFreeSpace();
        }
        return freeSpace;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        String path = "";

        try {
            // Any failure leaves the empty string as the result.
            path = Environment.getExternalStorageDirectory().getPath();
        } catch (Throwable e) {
            TrackLogger.printStackTrace(e);
        }

        return path;
    }
}
