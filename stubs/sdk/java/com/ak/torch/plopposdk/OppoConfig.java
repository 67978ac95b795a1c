package com.ak.torch.plopposdk;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's Oppo platform plug-in: its module (type 32, see PlatformModule); init(app id) has no SDK to set up. */
public class OppoConfig extends PlatformModule {
    public OppoConfig() {
        super(32);
    }

    public static void init(String appId, String appKey) {
    }
}
