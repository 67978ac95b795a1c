package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes a device id for the stats reports (Base64 of its UTF-8 bytes); no id gives "".
 */
public class IdEncoder {
    public static String encode(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return Base64.encodeToString(id.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
