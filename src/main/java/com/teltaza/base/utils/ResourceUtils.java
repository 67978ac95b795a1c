/*
 * Reads strings and colors through BaseApplication's global context, so callers don't need a
 * Context of their own.
 */
package com.teltaza.base.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.bytedance.bdtracker.BaseApplication;

public class ResourceUtils {
    public static String getString(@StringRes int id, Object... args) {
        Context context = BaseApplication.instance.getGlobalContext();
        // With no format args, this uses plain getString, so text containing % signs comes back
        // unformatted rather than failing.
        return args.length == 0 ? context.getString(id) : context.getString(id, args);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(BaseApplication.instance.getGlobalContext(), id);
    }
}
