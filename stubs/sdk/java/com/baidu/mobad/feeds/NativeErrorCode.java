package com.baidu.mobad.feeds;

/** Stand-in for the Baidu Mobads SDK (obfuscated names as the app calls them): only the members the app calls. */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
