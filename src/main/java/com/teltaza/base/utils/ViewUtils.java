/*
 * Inflates layouts with a caller's context and reads strings and colors through BaseApplication's
 * global context.
 */
package com.teltaza.base.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.bdtracker.BaseApplication;

public class ViewUtils {
    public static View inflate(Context context, int layoutResId) {
        // With a null parent, the inflated root gets no layout params from a container, so the
        // caller must supply them when attaching the view.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public static String getString(int id) {
        return BaseApplication.instance.getGlobalContext().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(BaseApplication.instance.getGlobalContext(), id);
    }
}
