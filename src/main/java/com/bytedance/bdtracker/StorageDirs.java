/*
 * Builds the SDK's storage paths, each ending in a separator so that file names can be appended.
 * The reward, apk, precache, ad resource, offline, temp and video folders hang off getRootDir,
 * which prefers the external directory from StorageUtils2 and falls back to its default one. Most
 * other paths live under the internal directory. No method here creates a folder.
 */
package com.bytedance.bdtracker;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class StorageDirs {

    /**
     * Subfolder placed under each base path; it already ends in a separator.
     */
    private static String dirName = "torch" + File.separator;

    /**
     * An empty external path falls back to the default directory; either way, the subfolder is
     * appended.
     */
    public static String getRootDir() {
        String path = StorageUtils2.getExternalDir();
        if (TextUtils.isEmpty(path)) {
            path = StorageUtils2.getDefaultDir();
        }
        return path + dirName;
    }

    public static String getRewardDir() {
        return getRootDir() + "reward" + File.separator;
    }

    public static String getApkDir() {
        return getRootDir() + "apk" + File.separator;
    }

    public static String getPrecacheDir() {
        return getRootDir() + "precache" + File.separator;
    }

    /**
     * Unlike the other internal paths, this one is not placed under the subfolder.
     */
    public static String getInternalPrecacheDir() {
        return StorageUtils2.getInternalDir() + "precache" + File.separator;
    }

    /**
     * Always uses the external storage root, not the directory that getRootDir picks.
     */
    public static String getExternalApkDir() {
        return Environment.getExternalStorageDirectory() + File.separator + dirName + "apk" + File.separator;
    }

    public static String getAdResDir() {
        return getRootDir() + "adres" + File.separator + "" + File.separator;
    }

    public static String getSharedDir() {
        return StorageUtils2.getInternalDir() + dirName + "shared" + File.separator;
    }

    public static String getNamedDir(String uuid) {
        String base = StorageUtils2.getInternalDir() + dirName + "" + File.separator;
        return base + uuid + File.separator;
    }

    public static String getCoreDir() {
        // When the comparison returns "1.11", the core folder is used as it is; otherwise a
        // subfolder named by getSdkVersion() is added.
        String result = VersionCompare.compareVersions("1.11", Constants.getSdkVersion());
        return result.equals("1.11") ? StorageUtils2.getInternalDir() + dirName + "core" + File.separator : StorageUtils2.getInternalDir() + dirName + "core" + File.separator + Constants.getSdkVersion() + File.separator;
    }

    public static String getSingleDir() {
        return StorageUtils2.getInternalDir() + dirName + "single" + File.separator;
    }

    public static String getLogCacheDir() {
        return StorageUtils2.getInternalDir() + dirName + "logcache" + File.separator;
    }

    public static String getCrashLogDir() {
        return StorageUtils2.getInternalDir() + dirName + "carshlog" + File.separator;
    }

    public static String getAdBeanDir() {
        return StorageUtils2.getInternalDir() + dirName + "adbean" + File.separator;
    }

    public static String getUnactiveTrackDir() {
        return StorageUtils2.getInternalDir() + dirName + "unactivetk" + File.separator;
    }

    public static String getPrefDir() {
        return StorageUtils2.getInternalDir() + dirName + "pref" + File.separator;
    }

    public static String getConfigDir() {
        return StorageUtils2.getInternalDir() + dirName + "config" + File.separator;
    }

    /** The offline splash ads of an ad space, one folder a day. */
    public static String getOfflineDir(String adSpaceId) {
        // The ad-space id becomes a folder name under offline.
        return getRootDir() + "offline" + File.separator + adSpaceId + File.separator;
    }

    public static String getTempDir() {
        return getRootDir() + "temp" + File.separator;
    }

    public static String getVideoDir() {
        return getRootDir() + "video" + File.separator;
    }
}
