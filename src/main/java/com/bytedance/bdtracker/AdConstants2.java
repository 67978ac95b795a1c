package com.bytedance.bdtracker;

/**
 * 广告相关常量
 */
public class AdConstants2 {

    /** 操作类型, 1: 展示广告 */
    public static final int ACTION_TYPE_SHOW = 1;
    /** 操作类型, 2: 下载 */
    public static final int ACTION_TYPE_DOWNLOAD = 2;

    /** action, show_list: 获取单条广告 */
    public static final String ACTION_SHOW_LIST = "show_list";
    /** action, download_list: 批处理广告下载URL */
    public static final String ACTION_DOWNLOAD_LIST = "download_list";

    /**
     * This mode is not handled specially by buildRequestParams, so it behaves like MODE_FIRST.
     */
    public static final int MODE_NONE = 0;

    //  MODE_FIRST, 获取单条广告
    public static final int MODE_FIRST = 1;

    //  MODE_SECOND, 批处理广告下载URL
    public static final int MODE_SECOND = 2;
}
