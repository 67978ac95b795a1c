/*
 * Builder interface that adds timeout and limit settings to lifecycle control.
 */
package com.bytedance.bdtracker;

public interface ConfigBuilder extends LifecycleControl {
    int TYPE_FIRST = 0;
    int TYPE_SECOND = 1;

    ConfigBuilder withTimeout(long timeout);

    ConfigBuilder withLimit(int limit);
}
