package com.bytedance.bdtracker;

/**
 * 广告请求参数常量.
 */
public class AdActionConstants {

    /** 类型:展示. */
    public static final int TYPE_SHOW = 1;

    /** 类型:下载. */
    public static final int TYPE_DOWNLOAD = 2;

    /** action请求类型: 请求展示. */
    public static final String ACTION_SHOW_LIST = "show_list";

    /** action请求类型: 请求下载. */
    public static final String ACTION_DOWNLOAD_LIST = "download_list";

    /** 参数方案0. */
    public static final int MODE_NONE = 0;

    /** 参数方案1. */
    public static final int MODE_ONE = 1;

    /** 参数方案2. */
    public static final int MODE_TWO = 2;
}
