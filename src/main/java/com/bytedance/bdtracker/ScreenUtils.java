/*
 * Reads display metrics and orientation from AppContext's resources on each call, so the values
 * follow rotation.
 */
package com.bytedance.bdtracker;

import android.util.DisplayMetrics;

/**
 * The torch SDK's screen metrics.
 */
public final class ScreenUtils {
    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * Returns a Configuration orientation constant: 1 for portrait, 2 for landscape.
     */
    public static int getOrientation() {
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }
}
