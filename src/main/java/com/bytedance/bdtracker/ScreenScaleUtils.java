/*
 * Scales pixel values laid out for a 720x1280 design to the current screen. initScale computes
 * both factors once into static fields, and scaleX, scaleY and setScaledTextSize call it before
 * each use; while a factor is not positive the input passes through unchanged.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 根据当前屏幕尺寸,缩放像素坐标
 *
 */
public class ScreenScaleUtils {
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;

    private static float scaleWidth = 0;
    private static float scaleHeight = 0;

    /**
     * Shorter side is divided by 720 and longer by 1280, so orientation doesn't matter: 1080x1920
     * gives 1.5 for both. Nothing is stored unless both sides are positive, so later calls retry.
     */
    private static void initScale(Context context){
        if (scaleWidth <= 0 || scaleHeight <= 0) {
            int[] screenSize = DeviceUtils.getScreenSize(context);
            int minValue = screenSize[0] > screenSize[1] ? screenSize[1] : screenSize[0];
            int maxValue = screenSize[0] > screenSize[1] ? screenSize[0] : screenSize[1];
            if (minValue > 0 && maxValue > 0) {
                scaleWidth = minValue / (float) DESIGN_WIDTH;
                scaleHeight = maxValue / (float) DESIGN_HEIGHT;
            }
        }
    }

    public static int scaleX(Context context, int x) {
        initScale(context);
        if (scaleWidth > 0) {
            // Truncates toward zero: 15 at factor 1.5 gives 22.
            return (int) (x * scaleWidth);
        } else {
            return x;
        }
    }

    public static int scaleY(Context context, int y) {
        initScale(context);
        if (scaleHeight > 0) {
            return (int) (y * scaleHeight);
        } else {
            return y;
        }
    }

    public static void setScaledTextSize(TextView view, int textSize) {
        if (view != null) {
            Context ctx = view.getContext();
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleX(ctx, textSize));
        }
    }
}
