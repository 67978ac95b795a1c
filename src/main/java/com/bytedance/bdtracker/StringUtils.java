package com.bytedance.bdtracker;

import android.text.TextUtils;

/**
 * String helpers of the torch SDK.
 */
public final class StringUtils {
    public static String defaultIfEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
