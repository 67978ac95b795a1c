package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (穿山甲) ad SDK: only the members the app calls. */
public class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    public static final int VERTICAL = 1;
}
