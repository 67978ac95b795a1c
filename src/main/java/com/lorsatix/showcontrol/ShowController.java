/*
 * Decides whether a banner, screen or splash ad may be shown, based on a per-day launch count and
 * per-type show counts kept in ConfigStore under the key constants. onDayOpen runs at launch and
 * either resets the daily counters once 24 hours have passed since the stored timestamp, or
 * increments the launch count. shouldShow dispatches to a per-type rule that reads those counts,
 * and the increase methods record each show so the per-type caps take effect. The singleton itself
 * holds only the context; all counters live in ConfigStore.
 */
package com.lorsatix.showcontrol;

import android.content.Context;

public class ShowController {
	public static final String LOG_PREFIX = "[展示控制]";
	private static Context appContext;
	public static ShowController instance;
	/**
	 * 记录当天打开APP的次数
	 */
	private static final String KEY_APP_DAY_OPEN = "APP_DAY_OPEN";
	/**
	 * 记录上次重置每日计数的时间
	 */
	private static final String KEY_SHOW_LAST_TIME = "SHOW_LAST_TIME";
	/**
	 * 记录当天横幅的展示次数
	 */
	private static final int MAX_BANNER_COUNT = 3;
	private static final String KEY_BANNER_COUNT = "BANNER_COUNT";
	/**
	 * 记录当天插屏展示次数
	 */
	private static final int MAX_SCREEN_COUNT = 3;
	private static final String KEY_SCREEN_COUNT = "SCREEN_COUNT";
	/**
	 * 记录当天开屏的展示次数
	 */
	private static final int MAX_SPLASH_COUNT = 4;
	private static final String KEY_SPLASH_COUNT = "SPLASH_COUNT";
	/**
	 * 展示广告的模式 无 横幅 插屏 开屏
	 */
	public static final int SHOW_MODE_NONE = 0;
	public static final int SHOW_MODE_BANNER = 1;
	public static final int SHOW_MODE_SCREEN = 2;
	public static final int SHOW_MODE_SPLASH = 3;

	private String[] dspNames = {"dsp_22450232", "dsp_qiji", "dsp_360", "dsp_sina", "dsp_tangnuo", "dsp_adview", "dsp_kdxf",
			"dsp_jicheng", "dsp_lingji", "dsp_bingru", "dsp_shenmi", "dsp_oupeng", "dsp_jugao", "dsp_iadmob"};

	private ShowController() {
	}

	/**
	 * Only the first call stores its context; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static ShowController getInstance(Context context) {
		if (instance == null) {
			appContext = context;
			instance = new ShowController();
		}
		return instance;
	}

	/**
	 * 广告展示的入口
	 */
	public boolean shouldShow(int type) {
		boolean res = false;
		switch (type) {
			case SHOW_MODE_BANNER:
				res = shouldShowBanner();
				break;
			case SHOW_MODE_SCREEN:
				res = shouldShowScreen();
				break;
			case SHOW_MODE_SPLASH:
				res = shouldShowSplash();
				break;
			default:
				break;
		}
		return res;
	}

	/**
	 * 是否展示横幅
	 */
	private boolean shouldShowBanner() {
		// The check here only reads the stored timestamp, so onDayOpen still sees the elapsed
		// interval and resets the daily counters.
		if (hasIntervalPassed()) {//间隔超过一天 不展示
			return false;
		}
		int resultCount = getDayOpenCount();
		int bannerCount = ConfigStore.getInstance(appContext).getInt(KEY_BANNER_COUNT, 0);
		//打开次数为2、4、6时直接展示
		if (resultCount == 2 || resultCount == 4 || resultCount == 6) {
			return true;
		}
		//横幅未满3次时，其余偶数次打开展示
		if (bannerCount < MAX_BANNER_COUNT && resultCount != 1 && resultCount != 3 && resultCount != 5
				&& resultCount % 2 == 0) {
			return true;
		}
		AdLogger.debug(LOG_PREFIX + "当前横幅展示数:" + bannerCount);
		return false;
	}

	/**
	 * Read, increment and store; the new value applies from the next shouldShow check.
	 */
	public void increaseBannerCount() {
		int count = ConfigStore.getInstance(appContext).getInt(KEY_BANNER_COUNT, 0);
		count++;
		ConfigStore.getInstance(appContext).putInt(KEY_BANNER_COUNT, count);
	}

	public void increaseSplashCount() {
		int count = ConfigStore.getInstance(appContext).getInt(KEY_SPLASH_COUNT, 0);
		count++;
		ConfigStore.getInstance(appContext).putInt(KEY_SPLASH_COUNT, count);
	}

	public void increaseScreenCount() {
		int count = ConfigStore.getInstance(appContext).getInt(KEY_SCREEN_COUNT, 0);
		count++;
		ConfigStore.getInstance(appContext).putInt(KEY_SCREEN_COUNT, count);
	}

	/**
	 * 是否展示插屏
	 */
	private boolean shouldShowScreen() {
		if (hasIntervalPassed()) {//间隔超过一天 不展示
			return false;
		}
		int resultCount = getDayOpenCount();
		int screenCount = ConfigStore.getInstance(appContext).getInt(KEY_SCREEN_COUNT, 0);
		//插屏未满3次时，奇数次打开展示
		if (screenCount < MAX_SCREEN_COUNT && resultCount != 2 && resultCount != 4 && resultCount % 2 != 0) {
			return true;
		}
		AdLogger.debug(LOG_PREFIX + "当前插屏展示数:" + screenCount);
		return false;
	}

	/**
	 * 是否展示开屏
	 */
	private boolean shouldShowSplash() {
		if (hasIntervalPassed()) {//间隔超过一天 不展示
			return false;
		}
		int resultCount = getDayOpenCount();
		int splashCount = ConfigStore.getInstance(appContext).getInt(KEY_SPLASH_COUNT, 0);
		//打开次数为2、3、5、6时直接展示
		if (resultCount == 2 || resultCount == 3 || resultCount == 5 || resultCount == 6) {
			return true;
		}
		//开屏未满4次时，除第1、4次打开外展示
		if (splashCount < MAX_SPLASH_COUNT && resultCount != 1 && resultCount != 4) {
			return true;
		}
		AdLogger.debug(LOG_PREFIX + "当前开屏展示数:" + splashCount);
		return false;
	}

	public void onDayOpen() {
		// Call this before any shouldShow check on launch. Otherwise checks see the elapsed
		// interval and show nothing until it runs.
		if (isIntervalElapsed()) {//间隔超过1天 重置当天记录
			AdLogger.debug(LOG_PREFIX + "间隔一天 \n清除每天打开记录了数");
			//每天打开数重置
			ConfigStore.getInstance(appContext).putInt(KEY_APP_DAY_OPEN, 1);
			AdLogger.debug(LOG_PREFIX + "清除开屏数记录...");
			ConfigStore.getInstance(appContext).putInt(KEY_SPLASH_COUNT, 0);
			ConfigStore.getInstance(appContext).putInt(KEY_BANNER_COUNT, 0);
			ConfigStore.getInstance(appContext).putInt(KEY_SCREEN_COUNT, 0);
			// These two keys are also restored to fixed values at each new period.
			ConfigStore.getInstance(appContext).putInt(KEY_SHOW_SCREEN_BANNER, STATE_SCREEN_BANNER_CODE);
			ConfigStore.getInstance(appContext).putInt(KEY_SDK_INIT_AD_FROM, 2);
		} else {
			// Starts from 0 when nothing is stored, so the first launch records 1.
			int count = ConfigStore.getInstance(appContext).getInt(KEY_APP_DAY_OPEN, 0);
			count++;//打开次数累加
			ConfigStore.getInstance(appContext).putInt(KEY_APP_DAY_OPEN, count);
			AdLogger.debug(LOG_PREFIX + "每天打开记录数  : " + ConfigStore.getInstance(appContext).getInt(KEY_APP_DAY_OPEN, 0));
		}
	}

	/**
	 * 获取APP打开的次数
	 */
	private int getDayOpenCount() {
		return ConfigStore.getInstance(appContext).getInt(KEY_APP_DAY_OPEN, 0);
	}

	/**
	 * 时间间隔是否超过24小时，超过时重新记录当前时间
	 */
	private boolean isIntervalElapsed() {
		// -1 marks that no timestamp has been stored yet.
		long lastTime = ConfigStore.getInstance(appContext).getLong(KEY_SHOW_LAST_TIME, -1);
		long intervalTime = 0;
		if (lastTime != -1) {
			intervalTime = System.currentTimeMillis() - lastTime;
			AdLogger.debug(LOG_PREFIX + "当前间隔 --> 间隔毫秒  " + intervalTime + "   " + (intervalTime / (24 * 60 * 60 * 1000)) + "天");
		} else {
			// The first call only stores the current time; intervalTime stays 0, so it returns
			// false and the period starts now.
			ConfigStore.getInstance(appContext).putLong(KEY_SHOW_LAST_TIME, System.currentTimeMillis());
		}
		// 24 hours is 86,400,000 ms; a stored time 25 hours old returns true and moves the
		// timestamp to now, so periods run from the last reset, not from midnight.
		if (intervalTime >= 24 * 60 * 60 * 1000) {
			ConfigStore.getInstance(appContext).putLong(KEY_SHOW_LAST_TIME, System.currentTimeMillis());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 时间间隔是否超过24小时，不记录当前时间
	 */
	private boolean hasIntervalPassed() {
		long lastTime = ConfigStore.getInstance(appContext).getLong(KEY_SHOW_LAST_TIME, -1);
		// Never writes, unlike isIntervalElapsed; with no stored timestamp it returns false and
		// does not block a show.
		return lastTime != -1 && System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000;
	}

	/**
	 * Within this class it is written only by onDayOpen's reset.
	 */
	public static final String KEY_SHOW_SCREEN_BANNER = "KEY_SHOW_SCREEN_BANNER";
	public static final int STATE_NONE_CODE = 10268;
	public static final int STATE_SCREEN_BANNER_CODE = 10269;

	public static final String KEY_SDK_INIT_VERSION = "PROP_KEY_SDK_INIT_VERSION";
	public static final String KEY_SDK_INIT_AD_FROM = "PROP_KEY_SDK_INIT_AD_FROM";
}
