package com.ak.torch.plxiaomisdk;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's Xiaomi platform plug-in: its module (type 64, see PlatformModule); init(app id) has no SDK to set up. */
public class MiConfig extends PlatformModule {
    public MiConfig() {
        super(64);
    }

    public static void init(String appId) {
    }
}
