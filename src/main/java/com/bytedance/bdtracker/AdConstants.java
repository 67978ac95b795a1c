/*
 * Holds the compile-time settings of the ad module: slot id strings, broadcast action names, time
 * spans in milliseconds, count limits, the protocol version, JSON key names, environment names,
 * server base addresses and endpoint paths. Nothing here runs logic; in the shown code only
 * PROTOCOL_VERSION is read, by AdManager, which sends it as the "version" field of its domain
 * config request. The time values are plain products, for example ONE_DAY_MILLIS is 24*60*60*1000
 * = 86,400,000 and TWO_DAYS_MILLIS doubles it to 172,800,000. The trailing L makes each product
 * long, while FOUR_HOURS_MILLIS is an int product of 14,400,000, which still fits in an int.
 */
package com.bytedance.bdtracker;

/**
 * 广告常量类
 */
public class AdConstants {
    // 广告请求ID
    /**
     * 字节跳动DSP广告位ID(SDK)
     */
    public static final String DSP_SLOT_21343060 = "dsp_21343060";
    /**
     * 字节跳动信息流广告位ID(SDK)
     */
    public static final String DSP_SLOT_25919584 = "dsp_25919584";
    /**
     * 字节跳动DSP广告位ID(API)
     */
    public static final String DSP_SLOT_22450232 = "dsp_22450232";

    /**
     * 字节跳动DSP惊喜活动弹窗广告 测试ID
     */
    public static final String DSP_SLOT_24332988 = "dsp_24332988";

    /**
     * 字节跳动DSP惊喜活动弹窗广告 正式ID
     */
    public static final String DSP_SLOT_24332999 = "dsp_24332999";
    /**
     * 字节跳动DSP升级弹窗广告 测试ID
     */
    public static final String DSP_SLOT_24332989 = "dsp_24332989";
    /**
     * 字节跳动DSP升级弹窗广告 正式ID
     */
    public static final String DSP_SLOT_24332998 = "dsp_24332998";
    /**
     * 字节跳动DSP打赏弹窗广告 测试ID
     */
    public static final String DSP_SLOT_24332997 = "dsp_24332997";
    /**
     * 字节跳动DSP打赏弹窗广告 正式ID
     */
    public static final String DSP_SLOT_27040896 = "dsp_27040896";

    /**
     * 字节跳动DSP 全屏广告 24349527
     */
    public static final String DSP_SLOT_24349527 = "dsp_24349527";
    /**
     * 字节跳动DSP 开屏广告 20685867
     */
    public static final String DSP_SLOT_20685867 = "dsp_20685867";

    /**
     * 信息流广告slotID dsp_23332323
     */
    public static final String DSP_SLOT_23332323 = "dsp_23332323";

    /**
     * 广告dsp_3335
     */
    public static final String DSP_SLOT_3335 = "dsp_3335";
    /**
     * 欢迎界面广告位id：dsp_3333
     */
    public static final String DSP_SLOT_3333 = "dsp_3333";
    /**
     * Action
     */
    public static final String ACTION_TRIGGER_SDK_AD = "com.zz.sdk.action.TRINGGER_SDK_AD";
    /**
     * Broadcast actions are matched as exact strings, so senders and receivers of this close
     * action and of the trigger action above must use these values character for character. Copy
     * them rather than retyping them, since a one-letter difference means the broadcast is never
     * received.
     */
    public static final String ACTION_CLOSE_AD = "com.zz.sdk.action.CLOSE_AD_ACTION";
    /**
     * 一天
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * 两天
     */
    public static final long TWO_DAYS_MILLIS = 2 * ONE_DAY_MILLIS;
    /**
     * 8小时
     */
    public static final long EIGHT_HOURS_MILLIS = 8 * 60 * 60 * 1000L;
    /**
     * 1小时
     */
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
    /**
     * 定时缓存更新
     */
    public static final long CACHE_INTERVAL_MILLIS = 30 * 60 * 1000L;
    /**
     * 定时重试
     */
    public static final long RETRY_INTERVAL_MILLIS = 30 * 60 * 1000L;
    /**
     * 5分钟
     */
    public static final long FIVE_MINUTES_MILLIS = 5 * 60 * 1000L;
    /**
     * 定时统计的间隔时间
     */
    public static final long STAT_INTERVAL_MILLIS = 60 * 60 * 1000L;
    /**
     * 定时配置任务的间隔时间
     */
    public static final long CONFIG_INTERVAL_MILLIS = 60 * 60 * 1000L;
    /**
     * 开屏定时任务的间隔时间
     */
    public static final long SPLASH_INTERVAL_MILLIS = 30 * 60 * 1000L;
    /**
     * 字节
     */
    public static final int DSP_TYPE = 1;
    /**
     * 10分钟毫秒数
     */
    public static final long TEN_MINUTES_MILLIS = 10 * 60 * 1000L;
    /**
     * 包名
     */
    public static String APP_PACKAGE_NAME = "com.ttmianfei.yuedu";
    /**
     * 30分钟
     */
    private static final long SESSION_TIMEOUT_MILLIS = 6 * 5 * 60 * 1000L;

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "SDK_V1.0.0";
    /**
     * 构建时间
     */
    public static final String SDK_BUILD_DATE = "20180104";
    /**
     * 5分钟
     */
    public static final long LOAD_TIMEOUT_MILLIS = 5 * 60 * 1000L;
    /**
     * 设置最大可以存储广告的上限数量
     */
    public static final int MAX_AD_COUNT = 100;
    /**
     * 设置广告点击最大的数量
     */
    public static final int MAX_CLICK_COUNT = 100;
    /**
     * 设置广告平均分段批处理时的大小
     */
    public static final int MAX_STAT_BATCH_SIZE = 100;
    /**
     * 广告位缓存上限
     */
    public static final int MAX_CACHE_SIZE = 100;
    /**
     * 初始化时重试次数,最多重试5次
     */
    public static final int MAX_RETRY_COUNT = 5;
    /**
     * 4小时
     */
    public static final int FOUR_HOURS_MILLIS = 4 * 60 * 60 * 1000;


    // 协议版本号
    /**
     * 版本号
     */
    public static final String PROTOCOL_VERSION = "2.4.5";
    /**
     * 数据
     */
    public static final String JSON_KEY_DATA = "data";
    /**
     * checkSum值
     */
    public static final String JSON_KEY_CHECK_SUM = "checkSum";

    //当前SDK对接的环境
    /**
     * 测试环境
     */
    public static final String ENV_ALPHA = "ALPHA";
    /**
     * 预览环境
     */
    public static final String ENV_BETA = "BETA";
    /**
     * 发布正式环境
     */
    public static final String ENV_RELEASE = "RELEASE";
    /**
     * 当前环境
     **/
    public static final String CURRENT_ENV = ENV_BETA;

    //Host
    /**
     * 开发库
     */
    public static final String DEV_BASE_URL = "http://192.168.0.220:8088";
    /**
     * 测试环境外网地址
     */
    public static final String TEST_BASE_URL = "http://staging.example";
    /**
     * 正式环境
     */
    public static final String PROD_BASE_URL = "http://server.example";
    /**
     * 手机信息上传
     */
    public static final String USER_MOBILE_INFO_PATH = "/ps/userMobileInfo.do";
    /**
     * app包名上传
     */
    public static final String USER_SDK_INFO_PATH = "/ps/userSdkInfo.do";
    /**
     * 动态配置
     */
    public static final String DSP_CONFIG_PATH = "/ps/getDspConfigOnline.do";
    /**
     * 离线统计状态
     */
    public static final String DSP_SERVER_OFFLINE_STAT_PATH = "/ps/dspToServerOfferlineStat.do";
    /**
     * 离线统计上报
     */
    public static final String DSP_OFFLINE_STAT_PATH = "/ps/dspofferlineStatNew.do";
    /**
     * 离线统计确认
     */
    public static final String OFFLINE_STAT_CONFIRM_PATH = "/ps/offlineStatConfirm.do";
}
