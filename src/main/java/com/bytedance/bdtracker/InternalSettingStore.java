package com.bytedance.bdtracker;

import java.io.File;

public class InternalSettingStore extends FileStorage {

    public static final String CALLER_KEY = DesUtils.decryptTemplate("[#]platform/frame/prop/app_caller[#]");

    public static final String BID_KEY = DesUtils.decryptTemplate("[#]platform/frame/prop/app_bid[#]");

    public static final String MID_KEY = DesUtils.decryptTemplate("[#]platform/frame/prop/app_mid[#]");

    private static InternalSettingStore instance;

    private InternalSettingStore() {
    }
    public static synchronized InternalSettingStore getInstance() {
        if (instance == null) {
            instance = new InternalSettingStore();
        }
        return instance;
    }

    @Override
    protected File getDir() {
        return (DspAdManager.getInstance().getContext() != null) ?
                DspAdManager.getInstance().getContext().getFilesDir() : null;
    }
}
