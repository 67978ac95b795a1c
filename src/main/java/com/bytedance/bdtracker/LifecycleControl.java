/*
 * Cancel and release calls shared by the builder interfaces.
 */
package com.bytedance.bdtracker;

// 生命周期控制
public interface LifecycleControl {
    void cancel();

    // 释放资源
    void release();
}
