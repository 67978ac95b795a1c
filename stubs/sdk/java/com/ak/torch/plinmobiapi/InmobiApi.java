package com.ak.torch.plinmobiapi;

import com.ak.torch.plbase.PlatformModule;

/** Stand-in for the torch's Inmobi API platform plug-in: its module (type 8, see PlatformModule). */
public class InmobiApi extends PlatformModule {
    public InmobiApi() {
        super(8);
    }
}
