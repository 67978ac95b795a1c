/*
 * Holds the constants that drive the ad dispatch in AdManager2. The SDK ids pick which ad network
 * serves a request, the numeric type codes go to AdConfigManager, and the *_KEY names are the
 * PropertiesStore keys for the SDK id last used per ad type. It also holds account keys, slot and
 * placement ids, the remote config URL and channel names. Most fields are static final, but
 * configToken, placementIdS and placementIdT are plain static fields that code can reassign at run
 * time.
 */
package com.bytedance.bdtracker;

/**
 * dsp广告位配置
 */
public class AdConfig2 {
    /**************第三方SDK相关属性**************/

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String SLOT_ID_A = "YOUR_SLOT_ID_A";//广告位A ID

    public static final String SLOT_ID_C = "YOUR_SLOT_ID_C";//广告位C ID

    public static final String SLOT_ID_D = "YOUR_SLOT_ID_D";//广告位D ID

    public static final String SLOT_ID_E = "YOUR_SLOT_ID_E";//广告位E ID

    public static final String SLOT_ID_F = "YOUR_SLOT_ID_F";//广告位F ID

    public static final String SLOT_ID_G = "YOUR_SLOT_ID_G";//广告位G ID

    public static final String SLOT_ID_H = "YOUR_SLOT_ID_H";//广告位H ID

    public static final String SLOT_ID_I = "YOUR_SLOT_ID_I";//广告位I ID

    public static final String SLOT_ID_J = "YOUR_SLOT_ID_J";//广告位J ID

    public static final String SLOT_ID_K = "YOUR_SLOT_ID_K";//广告位K ID

    public static final String SLOT_ID_L = "YOUR_SLOT_ID_L";//广告位L ID

    public static final String SLOT_ID_M = "YOUR_SLOT_ID_M";//广告位M ID

    public static final String SLOT_ID_N = "YOUR_SLOT_ID_N";//广告位N ID

    public static final String SLOT_ID_O = "YOUR_SLOT_ID_O";//广告位O ID

    public static final String SLOT_ID_P = "YOUR_SLOT_ID_P";//广告位P ID

    public static String configToken = "YOUR_CONFIG_TOKEN";   //动态广告位配置Token

    public static String placementIdS = "YOUR_PLACEMENT_ID_S";

    public static String placementIdT = "YOUR_PLACEMENT_ID_T";


    public static final String placementIdU = "YOUR_PLACEMENT_ID_U";

    public static final String keyU = "YOUR_KEY_U";//广告位U ID


    public static final String keyV = "YOUR_KEY_V";//广告位V ID


    public static final String keyW = "YOUR_KEY_W";//广告位W ID

    /**************SDK配置中心url**************/

    public static final String CONFIG_URL = "http://config.example/ps/getSdkOnlineMediaPkgConfig.do";

    /**
     * 我方平台SDK的appKey
     */
    public static final String SDK_APP_KEY = "SK2023";
    public static final String SDK_APP_KEY_EXT = "SK2023_1000";

    /**
     * 各广告平台的SDK_ID，用来判断广告展示位上次展示的是什么平台广告
     */

    public static final String SDK_ID_1 = "SDK_0001";
    //百度SDK的SDK_ID
    public static final String SDK_ID_2 = "SDK_0002";

    /**
     * AdManager2 routes this id to AdSdkManager, SDK_ID_1 to SdkAdapter0001 and SDK_ID_5 to
     * DspAdManager2. It compares with equalsIgnoreCase, so stored ids match in any letter case.
     */
    public static final String SDK_ID_3 = "SDK_0003";


    //360SDK的SDK_ID
    public static final String SDK_ID_4 = "SDK_0004";


    //DSP广告的SDK_ID
    public static final String SDK_ID_5 = "SDK_0005";


    /**
     * Passed to AdConfigManager.getNextSdkId and chooseAdConfig so they can pick an id and a
     * config for one ad type. Each show method in AdManager2 uses exactly one of these five codes.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_NATIVE = 4;
    public static final int TYPE_REWARD_VIDEO = 5;

    public static final int AD_FORMAT_1 = 1;

    public static final int AD_FORMAT_2 = 2;

    public static final int AD_FORMAT_3 = 3;

    public static final int AD_FORMAT_4 = 4;

    /**
     * Each show method reads the previous SDK id under its own key and overwrites it with the
     * chosen one. This keeps the rotation for each ad type apart from the others.
     */
    public static final String SPLASH_KEY = "SPLASH";

    public static final String INTERSTITIAL_KEY = "INTERSTITIAL";

    public static final String BANNER_KEY = "BANNER";

    public static final String NATIVE_KEY = "NATIVE";

    public static final String REWARD_VIDEO_KEY = "REWARD_VIDEO";


    public static final String FH_CHANNEL = "FH";

    public static final String DJ_CHANNEL = "DJ";

    public static final String NEWS_CHANNEL = "NEWS";

    public static final String XXL_CHANNEL = "XXL";

}
