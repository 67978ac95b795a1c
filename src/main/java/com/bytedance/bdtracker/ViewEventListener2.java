/*
 * Callback interface for a view being shown and for changes to its visibility, size and position.
 */
package com.bytedance.bdtracker;

public interface ViewEventListener2 {
    void onShown();
    void onVisibilityChanged(int visibility);
    void onSizeChanged(int width, int height);
    void onPositionChanged(int x, int y);
}
