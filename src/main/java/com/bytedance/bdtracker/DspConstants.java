/*
 * Shared constants: environment names, server base addresses with request paths, channel id
 * strings, broadcast actions, millisecond durations, default rates and a target package name.
 * BaseDspAdView.hideAd broadcasts DSP_CLOSE_ACTION whenever an ad is hidden.
 */
package com.bytedance.bdtracker;

public class DspConstants {

    /* 此版本号相关 */
    /** SDK版本 */
    public static final String SDK_VERSION = "SDK_V1.0.0";
    /** SDK发布版本 */
    public static final String SDK_RELEASE_VERSION = "2.4.5";
    /** SDK发布日期 */
    public static final String SDK_BUILD_DATE = "20180104";
    public static final String ENV_ALPHA = "ALPHA";
    public static final String ENV_BETA = "BETA";
    public static final String ENV_RELEASE = "RELEASE";
    /**
     * ENV_CURRENT carries the same value as ENV_BETA.
     */
    public static final String ENV_CURRENT = "BETA";

    /** 4个小时 */
    public static final int FOUR_HOURS_MILLIS = 4 * 60 * 60 * 1000;

    /** 内网服务地址 */
    public static final String DEV_SERVER_URL = "http://192.168.0.220:8088";


    /**
     * A base address, meant to be joined with the /ps/ request paths that follow.
     */
    public static final String TEST_SERVER_URL = "http://test.adserver.example";

    /** 正式环境服务地址 */
    public static final String PROD_SERVER_URL = "http://api.adserver.example";

    /** 统计信息接口 */
    public static final String DSP_STAT_PATH = "/ps/dspofferlineStatNew.do";
    /** 服务端统计信息接口 */
    public static final String DSP_SERVER_STAT_PATH = "/ps/dspToServerOfferlineStat.do";
    /** 离线统计确认接口 */
    public static final String OFFLINE_STAT_CONFIRM_PATH = "/ps/offlineStatConfirm.do";
    /** 拉取配置的接口地址 */
    public static final String DSP_CONFIG_PATH = "/ps/getDspConfigOnline.do";
    /** 设备信息采集接口 */
    public static final String USER_MOBILE_INFO_PATH = "/ps/userMobileInfo.do";
    /** SDK版本统计采集接口 */
    public static final String USER_SDK_INFO_PATH = "/ps/userSdkInfo.do";

    public static final String RESPONSE_DATA_KEY = "data";

    public static final String CHECKSUM_KEY = "checkSum";

    /** 渠道ID */
    public static final String DSP_ID_22450232 = "dsp_22450232";
    /**
     * Further channel ids in the same "dsp_" form; they are opaque identifiers and must be copied
     * exactly.
     */
    public static final String DSP_ID_24332988 = "dsp_24332988";
    public static final String DSP_ID_24332999 = "dsp_24332999";
    public static final String DSP_ID_24332989 = "dsp_24332989";
    public static final String DSP_ID_24332998 = "dsp_24332998";
    public static final String DSP_ID_24332997 = "dsp_24332997";
    public static final String DSP_ID_27040896 = "dsp_27040896";
    public static final String DSP_ID_24349527 = "dsp_24349527";
    public static final String DSP_ID_20685867 = "dsp_20685867";
    public static final String DSP_ID_23332323 = "dsp_23332323";
    public static final String DSP_ID_3335 = "dsp_3335";
    public static final String DSP_ID_3333 = "dsp_3333";
    public static final String DSP_ID_21343060 = "dsp_21343060";
    public static final String DSP_ID_25919584 = "dsp_25919584";

    /** 关闭广告广播的Action */
    public static final String DSP_CLOSE_ACTION = "com.action.CLOSE_DSP_AD";

    /** 触发广告的Action */
    public static final String TRIGGER_SDK_AD_ACTION = "com.zz.sdk.action.TRINGGER_SDK_AD";
    /**
     * A second broadcast action, separate from DSP_CLOSE_ACTION, which is the one hideAd sends.
     */
    public static final String CLOSE_AD_ACTION = "com.zz.sdk.action.CLOSE_AD_ACTION";

    /** 1天 */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /** 2天 */
    public static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;
    /** 缓存刷新最长时间 */
    public static final long REFRESH_INTERVAL_MILLIS = 60 * 60 * 1000;
    /** 缓存过期时间 */
    public static final long CACHE_EXPIRE_MILLIS = 60 * 60 * 1000;
    /** 1小时 */
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    /** 首次展示延迟 */
    public static final long FIRST_SHOW_DELAY_MILLIS = 30 * 60 * 1000;
    /**
     * The millisecond constants are computed in int arithmetic and then widened to long. Every
     * product here fits below Integer.MAX_VALUE; TWO_DAYS_MILLIS is 172,800,000. A product of 25
     * days or more, 2,160,000,000, would overflow before widening unless a factor is written as a
     * long, such as 24L.
     */
    private static final long DEFAULT_TIMEOUT_MILLIS = 30 * 60 * 1000;
    /** 8小时 */
    public static final long EIGHT_HOURS_MILLIS = 8 * 60 * 60 * 1000;
    /** 点击间隔 */
    public static final long CLICK_DELAY_MILLIS = 5 * 60 * 1000;
    /** 单次展示时长 */
    public static final long DEFAULT_AUTO_HIDDEN_MILLIS = 5 * 60 * 1000;
    /** 轮询间隔 */
    public static final long DEFAULT_LOAD_PERIOD_MILLIS = 30 * 60 * 1000;
    /** 统计上传时间间隔 */
    public static final long STAT_INTERVAL_MILLIS = 30 * 60 * 1000;
    /** 10分钟 */
    public static final long TEN_MINUTES_MILLIS = 10 * 60 * 1000;

    /** SIM card state is ready */
    public static final int SIM_STATE_READY = 5;

    /** 普通类型 */
    public static final int DSP_TYPE_NORMAL = 1;

    /**
     * The four default rates are all 100. Unlike everything else here, targetPackageName further
     * down is not final, so any code can reassign it at run time.
     */
    public static final int DEFAULT_SHOW_RATE = 100;
    public static final int DEFAULT_CLICK_RATE = 100;
    public static final int DEFAULT_DOWNLOAD_RATE = 100;
    public static final int DEFAULT_INSTALL_RATE = 100;

    /** 目标包名 */
    public static String targetPackageName ="com.filecompanerap.suoptsupper";

}
