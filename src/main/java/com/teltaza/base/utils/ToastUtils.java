/*
 * Shows a short toast through the application's global context, so any caller can use it without
 * an activity.
 */
package com.teltaza.base.utils;

import android.widget.Toast;

import com.bytedance.bdtracker.BaseApplication;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(BaseApplication.instance.globalContext, msg, Toast.LENGTH_SHORT).show();
    }
}
