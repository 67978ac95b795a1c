package com.teltaza.base.utils;

import android.content.Context;
import android.support.annotation.StringRes;

import com.bytedance.bdtracker.BaseApplication;

public class ResourceUtils {
    public static String getString(@StringRes int id, Object... args) {
        Context context = BaseApplication.instance.getGlobalContext();
        return args.length == 0 ? context.getString(id) : context.getString(id, args);
    }
}
