package com.baidu.mobads;

import android.content.Context;

/** Stand-in for the Baidu Mobads SDK (obfuscated names as the app calls them): only the members the app calls. */
public class AdView {
    public static void setAppSid(Context context, String appSid) {
    }
}
