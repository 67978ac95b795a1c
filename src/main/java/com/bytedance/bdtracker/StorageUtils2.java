package com.bytedance.bdtracker;

import android.content.Context;

import java.io.File;

/**
 * Storage roots of the torch SDK; each path ends with a separator.
 */
public final class StorageUtils2 {
    private StorageUtils2() {
    }

    /** The app's external files dir, or "" when there is no external storage. */
    public static String getExternalDir() {
        File dir = AppContext.getContext().getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    public static String getDefaultDir() {
        return getInternalDir();
    }

    public static String getInternalDir() {
        Context context = AppContext.getContext();
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
