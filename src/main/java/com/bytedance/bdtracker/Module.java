/*
 * Contract each plugin implements: a numeric module type, a version string and an init step.
 */
package com.bytedance.bdtracker;

public interface Module {
    int getModuleType();
    String getVersion();
    boolean init();
}
