package com.zz.sdk.framework.downloads;

import android.content.Context;

import java.io.File;

/** Checks a downloaded APK before it is kept. */
public class ApkFileUtils {

    /** An APK is complete when the package manager can read it. */
    public static boolean isComplete(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
