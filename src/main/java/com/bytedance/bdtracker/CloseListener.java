package com.bytedance.bdtracker;

/**
 * Hears that a shown ad was closed.
 */
public interface CloseListener {
    void onClose();
}
