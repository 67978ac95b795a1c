package com.ak.torch.plak;

import com.bytedance.bdtracker.Module;

/**
 * The torch's own ad platform (platform 1, its ad server), as ModuleLoader finds it.
 */
public final class AKApiModule implements Module {
    @Override
    public int getModuleType() {
        return 2;
    }

    @Override
    public String getVersion() {
        return "5.4.3107";
    }

    @Override
    public boolean init() {
        return true;
    }
}
