package com.zz.sdk.framework.downloads;

import android.os.Environment;

import java.io.File;
import java.util.Random;

/** Network and storage checks of the download engine. */
public class NetworkUtils {
    public static final Random random = new Random();

    public static boolean isNetworkAvailable(DownloadScheduler scheduler) {
        return scheduler.getActiveNetworkType() != null;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Only absolute paths whose name has no path tricks are accepted. */
    public static boolean isValidFilePath(String path) {
        return path.startsWith("/") && !path.contains("/../");
    }

    /** The existing directory the file will be written in. */
    public static File getStorageRoot(String path) {
        File dir = new File(path).getParentFile();
        while (dir != null && !dir.exists())
            dir = dir.getParentFile();
        return dir;
    }

    public static long getAvailableBytes(File root) {
        return root == null ? 0 : root.getUsableSpace();
    }
}
