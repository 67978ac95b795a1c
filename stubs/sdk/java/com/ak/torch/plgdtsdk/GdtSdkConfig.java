package com.ak.torch.plgdtsdk;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's GDT SDK platform plug-in: its module (type 16, see PlatformModule). */
public class GdtSdkConfig extends PlatformModule {
    public GdtSdkConfig() {
        super(16);
    }
}
