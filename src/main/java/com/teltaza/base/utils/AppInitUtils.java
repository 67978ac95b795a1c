package com.teltaza.base.utils;

import android.content.Context;

/** App utilities' start-up init (called as Kotlin's AppInitUtils.Companion.init); the tree does not show its work. */
public class AppInitUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void init(Context context) {
        }
    }
}
