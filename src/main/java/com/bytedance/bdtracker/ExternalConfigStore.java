/*
 * A single shared FileStore whose base directory is the root of the device's shared external
 * storage. Its four file name constants are produced once, at class load, by passing wrapped
 * literals through DesDecryptor.decryptContent.
 */
package com.bytedance.bdtracker;

import android.os.Environment;

import java.io.File;

public class ExternalConfigStore extends FileStore {
    public static final String SYSTEM_META_FILE;
    public static final String SYSTEM_DAT_FILE;
    public static final String SETTING_FILE;
    public static final String CONFIG_DAT_FILE;

    static {
        // Runs once, when the class initialises. If decryptContent throws here, initialisation
        // fails with ExceptionInInitializerError, and every later use of the class throws
        // NoClassDefFoundError.
        SYSTEM_META_FILE = DesDecryptor.decryptContent("[#]system_meta.config[#]");
        SYSTEM_DAT_FILE = DesDecryptor.decryptContent("[#].android/system.dat[#]");
        SETTING_FILE = DesDecryptor.decryptContent("[#]config/setting.dat[#]");
        CONFIG_DAT_FILE = DesDecryptor.decryptContent("[#]data/config.dat[#]");
    }

    private static ExternalConfigStore instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ExternalConfigStore getInstance() {
        if (instance == null) {
            instance = new ExternalConfigStore();
        }
        return instance;
    }

    private ExternalConfigStore() {
        super();
    }

    /**
     * Overrides FileStore's base directory, so every path this store resolves lies under the
     * external storage root.
     */
    @Override
    protected File getBaseDir() {
        return Environment.getExternalStorageDirectory();
    }
}
