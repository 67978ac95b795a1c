/*
 * Converts dp and sp values to pixels and reads status and navigation bar heights from platform
 * resources through the application's global context; the navigation bar height is reported only
 * when hasNavigationBar agrees.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bytedance.bdtracker.BaseApplication;

import java.lang.reflect.Method;

public class ScreenUtils {
    /**
     * The cast truncates, so 3 dp at density 1.5 gives 4.5 and returns 4.
     */
    public static int dipToPx(int dpValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getDisplayMetrics());
    }

    public static int spToPx(int spValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getDisplayMetrics());
    }

    public static int getStatusBarHeight() {
        Resources res = BaseApplication.instance.globalContext.getResources();
        // A missing identifier comes back as 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resId);
    }

    public static int getNavigationBarHeight() {
        Resources res = BaseApplication.instance.globalContext.getResources();
        int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the dimen is missing or no bar is reported.
        return resId > 0 && hasNavigationBar() ? res.getDimensionPixelSize(resId) : 0;
    }

    private static boolean hasNavigationBar() {
        Resources res = BaseApplication.instance.globalContext.getResources();
        int resId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // The platform config flag is the default; a qemu.hw.mainkeys property of "1" forces
        // false, "0" forces true, and any other value keeps the default.
        boolean hasNav = resId > 0 && res.getBoolean(resId);
        // SystemProperties is reached by reflection, and any failure is swallowed so the config
        // value stands.
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getMethod("get", String.class);
            String navBarOverride = (String)m.invoke(cls, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }

        return hasNav;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.instance.globalContext.getResources().getDisplayMetrics();
    }
}
