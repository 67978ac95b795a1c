package com.ak.torch.plbase;

import com.bytedance.bdtracker.Module;

/**
 * Stand-in for the torch's outside ad platform plug-ins (com.ak.torch.pl*): the module each one
 * registers (ModuleClassNames, ModuleLoader), of the core's version. There is no platform SDK to
 * set up.
 */
public abstract class PlatformModule implements Module {
    private final int moduleType;

    protected PlatformModule(int moduleType) {
        this.moduleType = moduleType;
    }

    @Override
    public int getModuleType() {
        return moduleType;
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
