package com.teltaza.base.utils;

/** The app's feature switch; no build of this app turns it on. */
public class FeatureUtils {
    public static boolean isEnabled() {
        return false;
    }
}
