/*
 * Base class for plugin modules: its final init() logs the module's type and version and always
 * returns true.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

public abstract class AbstractModule implements Module {
    @Override
    public final boolean init() {
        AdLogger.info("init Module: " + getModuleType() + " moduleVersion: " + getVersion());
        return true;
    }

    @Override
    public abstract int getModuleType();



}
