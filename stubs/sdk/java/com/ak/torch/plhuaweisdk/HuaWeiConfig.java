package com.ak.torch.plhuaweisdk;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's Huawei platform plug-in: its module (type 256, see PlatformModule). */
public class HuaWeiConfig extends PlatformModule {
    public HuaWeiConfig() {
        super(256);
    }
}
