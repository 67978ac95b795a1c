/*
 * Screen measurement and view helpers for ad layout. Screen size, longest side and status-bar
 * height are each computed once and kept in static fields, where 0 or null means not yet measured.
 * Later calls return the cached value even if the window changes. The remaining methods are
 * stateless conversions: dp to pixels through AppContext, millisecond counts to mm:ss, Base64 text
 * to a bitmap, and RelativeLayout parameters.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 有关屏幕显示的工具类
 */
public final class DisplayUtils2 {
    private static int maxScreenSide = 0;
    private static int[] screenSize = null;

    private static int statusBarHeight = 0;

    /**
     * 返回手机的屏幕大小(单位为像素)
     */
    public static int[] getScreenSize(WindowManager manager) {
        // The pair is stored as [longer side, shorter side] whatever the orientation: a 1080x1920
        // portrait screen gives [1920, 1080]. The same array object is returned on every call, so
        // a caller writing into it changes the cached value.
        if (DisplayUtils2.screenSize == null) {
            Display mDisplay = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            mDisplay.getMetrics(metrics);

            DisplayUtils2.screenSize = new int[2];
            if (metrics.widthPixels > metrics.heightPixels) {
                DisplayUtils2.screenSize[0] = metrics.widthPixels;
                DisplayUtils2.screenSize[1] = metrics.heightPixels;
            } else {
                DisplayUtils2.screenSize[0] = metrics.heightPixels;
                DisplayUtils2.screenSize[1] = metrics.widthPixels;
            }
        }
        return DisplayUtils2.screenSize;
    }

    /**
     * 获取最大的屏幕边
     */
    @SuppressLint("NewApi")
    public static int getMaxScreenSide(WindowManager windowManager) {
        // Reflection asks for the full panel size including system bars, which getMetrics can
        // leave out: metrics of 1080x1794 with a real size of 1080x1920 yield 1920. Below API 14,
        // or if reflection throws, the getMetrics values are kept.
        if (DisplayUtils2.maxScreenSide == 0) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;

            try {
                // used when 17 > SDK_INT >= 14; includes window decorations
                // (statusbar bar/menu bar)
                if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                    Method mGetRawW = Display.class
                            .getMethod("getRawWidth");
                    Method mGetRawH = Display.class
                            .getMethod("getRawHeight");
                    widthPixels = (Integer) mGetRawW.invoke(display);
                    heightPixels = (Integer) mGetRawH.invoke(display);
                } else if (Build.VERSION.SDK_INT >= 17) {
                    // used when SDK_INT >= 17; includes window decorations
                    // (statusbar bar/menu bar)
                    Point realSize = new Point();
                    Display.class.getMethod("getRealSize", Point.class)
                            .invoke(display, realSize);
                    widthPixels = realSize.x;
                    heightPixels = realSize.y;
                }
            } catch (Exception ignored) {
            }

            if (widthPixels > heightPixels) {
                DisplayUtils2.maxScreenSide = widthPixels;
            } else {
                DisplayUtils2.maxScreenSide = heightPixels;
            }
        }
        return DisplayUtils2.maxScreenSide;
    }

    /**
     * 将视频播放时间转换为格式化后的字符串
     *
     * @param timeMs 毫秒数
     */
    public static String formatTime(int timeMs) {
        // A new formatter is made per call, set to UTC so the count reads as time since midnight:
        // 125000 gives "02:05". The mm field is minute-of-hour, so 3660000 (61 minutes) wraps to
        // "01:00".
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(timeMs);
    }

    public static int getStatusBarHeight(Activity activity) {
        // rect.top measures the status bar only when the window lies below it; a 0 result, for
        // example before layout or in full screen, is not cached, so the next call measures again.
        if (DisplayUtils2.statusBarHeight == 0) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            DisplayUtils2.statusBarHeight = rect.top;
        }
        return statusBarHeight;
    }

    public static int dpToPx(float dp) {
        // The float result is truncated by the cast: 10dp at density 2.75 is 27.5 and becomes 27.
        // AppContext must already hold a context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                AppContext.getContext().getResources().getDisplayMetrics());
    }

    /** Shows a Base64-encoded image (PNG) in the view. */
    public static void loadBase64Image(String base64, ImageView view) {
        // Base64.decode throws IllegalArgumentException on malformed text; bytes that are not a
        // decodable image make decodeByteArray return null, which clears the view.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        // Both arguments are treated as dp and converted, so MATCH_PARENT or WRAP_CONTENT must not
        // be passed here; the helpers below build those.
        return new RelativeLayout.LayoutParams(DisplayUtils2.dpToPx(width), DisplayUtils2.dpToPx(height));
    }

    public static RelativeLayout.LayoutParams createMatchParentParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public static RelativeLayout.LayoutParams createMatchWrapParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams createWrapContentParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

}
