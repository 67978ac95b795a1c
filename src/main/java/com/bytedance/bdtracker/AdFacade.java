package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * 广告内部外观接口类
 * <p>
 * 外部广告调用入口
 */
public class AdFacade {

	/**
	 * 外部初始化
	 *
	 * @param applicationContext
	 */
	public static void init(Context applicationContext) {
		DspAdManager.getInstance().init(applicationContext);
	}

	/**
	 * 提供调用/对接入口
	 *
	 * @param groupId            广告位信息
	 * @param countdown          广告展示倒计时
	 * @param groupType          广告位类型信息
	 * @param exclusiveAdListner 广告事件监听器
	 */
	public static void showAd(final RelativeLayout rootView, final int groupId, long countdown, final int groupType,
							  final AdEventListener exclusiveAdListner) {
		DspAdManager.getInstance().showAd(rootView, groupId, countdown, groupType, exclusiveAdListner);
	}

	/**
	 * 预加载广告
	 *
	 * @param groupId   广告位信息
	 * @param groupType 广告位类型信息
	 */
	public static void preloadAd(final int groupId, long groupType, final AdEventListener exclusiveAdListner) {
	}


	/**
	 * 跳转应用
	 *
	 * @param pkgName
	 */
	public static void openUrl(String pkgName) {
		DspAdManager.getInstance().openApp(pkgName);
	}

	/**
	 * 释放广告
	 */
	public static void releaseAd() {
		DspAdManager.getInstance().poll();
	}

	/**
	 * 刷新广告
	 */
	public static void refreshAd() {
		DspAdManager.getInstance().release();
	}


	/**
	 * 广告事件监听器
	 */
	public static interface AdEventListener {
		public static String KEY_MSG = "msg";

		/**
		 * 广告显示回调
		 *
		 * @param slotId 广告位id
		 * @param param  扩展参数
		 */
		public void onAdShown(String slotId, Bundle param);

		/**
		 * 广告关闭事件回调
		 *
		 * @param slotId
		 * @param param
		 */
		public void onAdClosed(String slotId, Bundle param);
	}
}
