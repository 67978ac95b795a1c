package com.ak.torch.plvivosdk;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's Vivo platform plug-in: its module (type 128, see PlatformModule); init(app id) has no SDK to set up. */
public class VivoConfig extends PlatformModule {
    public VivoConfig() {
        super(128);
    }

    public static void init(String appId) {
    }
}
