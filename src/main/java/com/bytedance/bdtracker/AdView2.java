/*
 * Contract for a displayable ad: its View, visibility, show and hide, a readiness check, and
 * release.
 */
package com.bytedance.bdtracker;

import android.view.View;

public interface AdView2 {
    /**
     * 获取广告View
     */
    View getView();

    /**
     * 设置显示隐藏
     */
    void setVisible(boolean visible);

    void show();

    void hide();

    boolean isReady();

    void release();
}
