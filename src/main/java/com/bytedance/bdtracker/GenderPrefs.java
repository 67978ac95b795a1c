package com.bytedance.bdtracker;

import android.content.Context;

/** The reader's sex for the book lists: 1 male (default), 2 female. */
public class GenderPrefs {
    public static int getSex() {
        return BaseApplication.instance.globalContext.getSharedPreferences("gender", Context.MODE_PRIVATE).getInt("sex", 1);
    }
}
