package com.ak.torch.plgdtapi;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's GDT API platform plug-in: its module (type 4, see PlatformModule). */
public class GDTApiModule extends PlatformModule {
    public GDTApiModule() {
        super(4);
    }
}
