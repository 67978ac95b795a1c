package com.bytedance.bdtracker;

import android.os.Environment;

import java.io.File;

public class ExternalSettingStore extends FileStorage {

    public static final String PRIMARY_CONFIG_PATH = DesUtils.decryptTemplate("[#]system_meta.config[#]");

    public static final String SECONDARY_CONFIG_PATH = DesUtils.decryptTemplate("[#].android/system.dat[#]");

    public static final String TERTIARY_CONFIG_PATH = DesUtils.decryptTemplate("[#]config/setting.dat[#]");

    public static final String QUATERNARY_CONFIG_PATH = DesUtils.decryptTemplate("[#]data/config.dat[#]");

    private static ExternalSettingStore instance;

    private ExternalSettingStore() {
    }

    public static synchronized ExternalSettingStore getInstance() {
        if (instance == null) {
            instance = new ExternalSettingStore();
        }
        return instance;
    }

    @Override
    protected File getDir() {
        return Environment.getExternalStorageDirectory();
    }
}
