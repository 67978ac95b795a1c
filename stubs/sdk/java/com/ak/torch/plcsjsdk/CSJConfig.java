package com.ak.torch.plcsjsdk;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's CSJ (Pangle) platform plug-in: its module (type 512, see PlatformModule); init(app id) has no SDK to set up. */
public class CSJConfig extends PlatformModule {
    public CSJConfig() {
        super(512);
    }

    public static void init(String appId) {
    }
}
