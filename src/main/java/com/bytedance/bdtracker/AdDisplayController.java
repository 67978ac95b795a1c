/*
 * Limits how often banner, screen and splash ads may show, using counters and timestamps stored in
 * ConfigStore under fixed keys. onAppOpenDaily advances a per-period app-open count, or resets
 * every counter once 24 hours have passed since the stored timestamp. isShowAllowed reads that
 * open count and the per-type show counts, and the record*Shown methods increase those show
 * counts. Banner and screen take turns by open count: opens 1, 3 and 5 favour screen, opens 2, 4
 * and 6 favour banner, and any other open falls back to a cap of three shows each. The Context
 * used throughout is the one passed to the first getInstance call.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.lorsatix.showcontrol.AdLogger;
import com.lorsatix.showcontrol.ConfigStore;

/**
 *  本地跟广告展示周期相关的逻辑
 */

public class AdDisplayController {

    /**
     * Creates the single instance lazily; the context is stored only on that first call, and
     * contexts passed later are ignored.
     */
    public static AdDisplayController getInstance(Context context){
        if (instance == null){
            appContext = context;
            instance = new AdDisplayController();
        }
        return instance;
    }

    public static final int MSG_BANNER = 10268;
    public static final int MSG_SCREEN = 10269;
    public static final String SHOW_SCREEN_BANNER_KEY = "KEY_SHOW_SCREEN_BANNER";
    public static final String SDK_INIT_VERSION_KEY = "PROP_KEY_SDK_INIT_VERSION";
    public static final String SDK_INIT_AD_FROM_KEY = "PROP_KEY_SDK_INIT_AD_FROM";
    public static final String BANNER_AD_FROM_KEY = "PROP_KEY_BANNER_AD_FROM";
    public static final String SCREEN_AD_FROM_KEY = "PROP_KEY_SCREEN_AD_FROM";
    public static AdDisplayController instance;
    private String[] dspIds = new String[]{
            "dsp_22450232", "dsp_qiji",
            "dsp_360", "dsp_sina",
            "dsp_tangnuo", "dsp_adview",
            "dsp_kdxf", "dsp_jicheng",
            "dsp_lingji", "dsp_bingru",
            "dsp_shenmi", "dsp_oupeng",
            "dsp_jugao", "dsp_iadmob"
    };
    private static Context appContext;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_BANNER=  1;
    public static final int TYPE_SCREEN = 2;
    public static final int TYPE_SPLASH = 3;

    private AdDisplayController(){}

    public static final String LOG_TAG = "[展示控制]";

    /**
     * TYPE_NONE and any unlisted value match no case and return false.
     */
    public boolean isShowAllowed(int type) {
        boolean result = false;
        switch (type) {
            case TYPE_BANNER:
                result = canShowBanner();
                break;
            case TYPE_SCREEN:
                result = canShowScreen();
                break;
            case TYPE_SPLASH:
                result = canShowSplash();
                break;
        }
        return result;
    }

    private static final String APP_DAY_OPEN_KEY = "APP_DAY_OPEN";
    private static final String SHOW_LAST_TIME_KEY = "SHOW_LAST_TIME";
    private static final int MAX_BANNER_COUNT = 3;
    private static final String BANNER_COUNT_KEY = "BANNER_COUNT";
    private static final int MAX_SCREEN_COUNT = 3;
    private static final String SCREEN_COUNT_KEY = "SCREEN_COUNT";
    private static final int MAX_SPLASH_COUNT = 3;
    private static final String SPLASH_COUNT_KEY = "SPLASH_COUNT";

    /**
     * Returns false whenever hasOneDayPassed is true, that is between the 24-hour mark and the
     * next reset in onAppOpenDaily. Otherwise open counts 2, 4 and 6 always allow a banner, counts
     * 1, 3 and 5 never do, and any other count allows one while fewer than three banners were
     * recorded. Example: open count 7 with 2 banners recorded gives true; with 3 banners it gives
     * false.
     */
    private boolean canShowBanner() {
        boolean result = false;
        if (!hasOneDayPassed()) {
            int dayOpenCount = getDayOpenCount();
            int bannerCount = ConfigStore.getInstance(appContext).getInt(BANNER_COUNT_KEY,0);
            if (dayOpenCount == 2 || dayOpenCount == 4 || dayOpenCount == 6){
                // 条幅触发banner
                result = true;
            } else {
                // 第1次打开不显示
                if (bannerCount < MAX_BANNER_COUNT && dayOpenCount != 1
                        && dayOpenCount != 3 && dayOpenCount != 5) {
                    result = true;
                } else {
                    result = false;
                    AdLogger.debug(LOG_TAG + "当前横幅展示数:" + bannerCount);
                }
            }
        }
        return result;
    }

    /**
     * Reads the stored counter, increments it and writes it back; the counter is cleared only by
     * the daily reset in onAppOpenDaily.
     */
    public void recordBannerShown(){
        int bannerCount = ConfigStore.getInstance(appContext).getInt(BANNER_COUNT_KEY,0);
        bannerCount ++;
        ConfigStore.getInstance(appContext).putInt(BANNER_COUNT_KEY,bannerCount);
    }

    public void recordSplashShown(){
        int count = ConfigStore.getInstance(appContext).getInt(SPLASH_COUNT_KEY,0);
        count ++;
        ConfigStore.getInstance(appContext).putInt(SPLASH_COUNT_KEY,count);
    }

    public void recordScreenShown(){
        int screenCount = ConfigStore.getInstance(appContext).getInt(SCREEN_COUNT_KEY,0);
        screenCount++;
        ConfigStore.getInstance(appContext).putInt(SCREEN_COUNT_KEY,screenCount);
    }

    /**
     * Works like canShowBanner with the parities swapped. Counts 1, 3 and 5 always allow a show,
     * 2, 4 and 6 never do, and other counts allow one while fewer than three screen shows were
     * recorded.
     */
    private boolean canShowScreen() {
        boolean result = false;
        if(!hasOneDayPassed()) {
            int dayOpenCount = getDayOpenCount();
            int screenCount = ConfigStore.getInstance(appContext).getInt(SCREEN_COUNT_KEY,0);
            if (dayOpenCount == 1 || dayOpenCount == 3 || dayOpenCount == 5) {
                result = true;
            } else if (screenCount < MAX_SCREEN_COUNT
                    && dayOpenCount != 2 && dayOpenCount != 4 && dayOpenCount != 6){
                result = true;
            } else {
                result = false;
                AdLogger.debug(LOG_TAG + "当前插屏展示数:" + screenCount);
            }
        }
        return result;
    }


    /**
     * Always returns true; the stored counts are read only for the debug log, so MAX_SPLASH_COUNT
     * is not applied here.
     */
    private boolean canShowSplash() {
        if (!hasOneDayPassed()) {
            int dayOpenCount = getDayOpenCount();
            int splashCount = ConfigStore.getInstance(appContext).getInt(SPLASH_COUNT_KEY,0);
            AdLogger.debug(LOG_TAG + "当前开屏展示数:" + splashCount);
        }
        return true;
    }

    /**
     * This is the only place the open count read by the show checks advances. When isOneDayElapsed
     * reports 24 hours or more, the open count restarts at 1, all three show counts return to 0,
     * and MSG_SCREEN and 2 are stored under the two preference keys. Otherwise the count goes up
     * by one. On the very first run the count goes from 0 to 1, because isOneDayElapsed only
     * stores the timestamp then.
     */
    public void onAppOpenDaily(){
        if (isOneDayElapsed()) {
            // 大于1天 重新开始
            AdLogger.debug(LOG_TAG + "间隔一天 \n清除每天打开记录了数");
            ConfigStore.getInstance(appContext).putInt(APP_DAY_OPEN_KEY,1);
            AdLogger.debug(LOG_TAG + "清除开屏数记录...");
            ConfigStore.getInstance(appContext).putInt(SPLASH_COUNT_KEY,0);
            ConfigStore.getInstance(appContext).putInt(BANNER_COUNT_KEY,0);
            ConfigStore.getInstance(appContext).putInt(SCREEN_COUNT_KEY,0);
            ConfigStore.getInstance(appContext).putInt(SHOW_SCREEN_BANNER_KEY,MSG_SCREEN);
            ConfigStore.getInstance(appContext).putInt(SDK_INIT_AD_FROM_KEY,2);
        } else {
            //不到一天 day ++
            int dayOpenCount = ConfigStore.getInstance(appContext).getInt(APP_DAY_OPEN_KEY,0);
            dayOpenCount++;
            ConfigStore.getInstance(appContext).putInt(APP_DAY_OPEN_KEY,dayOpenCount);
            AdLogger.debug(LOG_TAG + "每天打开记录数  : " + ConfigStore.getInstance(appContext).getInt(APP_DAY_OPEN_KEY,0));
        }
    }

    private int getDayOpenCount(){
        return ConfigStore.getInstance(appContext).getInt(APP_DAY_OPEN_KEY,0);
    }

    /**
     * Only reads. With no stored timestamp (-1) it returns false, so the caps apply on a fresh
     * install. 24*60*60*1000 is 86,400,000 ms, which fits in an int.
     */
    private boolean hasOneDayPassed() {
        long lastShowTime = ConfigStore.getInstance(appContext).getLong(SHOW_LAST_TIME_KEY,-1);
        return lastShowTime != -1 && System.currentTimeMillis() - lastShowTime >= (24 * 60 * 60 * 1000);
    }


    /**
     * Unlike hasOneDayPassed, this writes. A missing timestamp is set to now and diffTime stays 0,
     * so the first call returns false. When 86,400,000 ms or more have passed, the timestamp moves
     * to now, so each period starts at a reset rather than at midnight. The day count is computed
     * only for the log.
     */
    private boolean isOneDayElapsed() {
        boolean result = false;
        long diffTime = 0;
        long lastShowTime = ConfigStore.getInstance(appContext).getLong(SHOW_LAST_TIME_KEY,-1);
        if (lastShowTime != -1) {
            long currentTime = System.currentTimeMillis();
             diffTime = (currentTime - lastShowTime);
             long day = diffTime / (24 * 60 * 60 * 1000);
            AdLogger.debug(LOG_TAG + "当前间隔 --> 间隔毫秒  " + diffTime + "   " + day + "天");
        } else {
            ConfigStore.getInstance(appContext).putLong(SHOW_LAST_TIME_KEY,System.currentTimeMillis());
        }
        if (diffTime >= ( 24 * 60 * 60 * 1000) ) {
           result = true;
            ConfigStore.getInstance(appContext).putLong(SHOW_LAST_TIME_KEY,System.currentTimeMillis());
        } else {
            result = false;
        }
        return result;
    }



}
