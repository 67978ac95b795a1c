/*
 * Static text helpers for the reader: date formatting, string-resource lookup through the
 * application's global context, width conversion of ASCII characters, and chapter heading
 * assembly.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.bytedance.bdtracker.BaseApplication;
import com.ixrator.mianfei.xiaoshuo.R;
import com.teltaza.base.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文本工具类
 */
public class ReadTextUtils {
    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, and an
     * invalid pattern throws IllegalArgumentException.
     */
    public static String formatDate(long millis, String format) {
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }
    public static String getString(@StringRes int resId) {
        return BaseApplication.instance.globalContext.getResources().getString(resId);
    }

    public static String getStringWithArgs(@StringRes int resId, Object... args) {
        return BaseApplication.instance.globalContext.getResources().getString(resId, args);
    }

    /**
     * A space becomes char 12288 and codes 33 to 126 shift up by 65248, so 'A' (65) becomes 65313;
     * toHalfWidth undoes both mappings.
     */
    public static String toFullWidth(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; ++i) {
            if (c[i] == ' ') {
                c[i] = 12288;
            }else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static String toHalfWidth(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; ++i) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            }else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }

        return new String(c);
    }

    /**
     * A null or empty title yields only the chapter_num text for the serial, and a title
     * containing 章, 回 or 话 is returned unchanged; otherwise, for serial 3 and title "Start", the
     * chapter_num text for 3 is joined to "Start" by four spaces.
     */
    public static String getChapterTitle(String chapterTitle, int chapterSerial) {
        if (TextUtils.isEmpty(chapterTitle)) {
            return ResourceUtils.getString(R.string.chapter_num, chapterSerial);
        } else if (chapterTitle.contains("章") || chapterTitle.contains("回") || chapterTitle.contains("话")) {
            return chapterTitle;
        } else {
            return ResourceUtils.getString(R.string.chapter_num, chapterSerial).concat("    ").concat(chapterTitle);
        }
    }
}
