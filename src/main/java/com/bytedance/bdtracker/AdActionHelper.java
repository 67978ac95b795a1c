/*
 * Carries out an ad's launch actions (deep link, installed app, browser path, landing page) and
 * reports clicks. openDeepLink reports and calls back only when the ad is still in AdCache.
 * openApp falls back from a silent deep link to ConfigChecker, and openLandingPage caches the slot
 * before starting the landing activity. handleClick uses AdCache membership to tell a first click
 * from a later one.
 */
package com.bytedance.bdtracker;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;

/**
 * 封装一些广告的启动动作，如deeplink, 打开应用，开启落地页
 *
 */
public final class AdActionHelper {

    /**
     * 尝试从指定的 Deep Link 启动应用
     *
     * @param adId          广告标识
     * @param deepLink      应用内跳转 URL
     * @param silent        是否静默跳转，即不回调打开结果
     * @param jumpLabel     跳转标签
     * @param downloadUrl   下载地址
     * @return 是否成功
     */
    public static boolean openDeepLink(String adId, String deepLink, String downloadUrl, final int jumpLabel, boolean silent) {

        // Arguments arrive as adId, deepLink, downloadUrl, jumpLabel, silent. The link result
        // matters only when the ad id is found in AdCache: with no cached slot, nothing is
        // reported, no callback fires, and false is returned even if the link opened.
        final DownloadResult<Integer> result = IntentUtils.openDeepLink(deepLink, downloadUrl);

        final AdSlotInfo slot = AdCache.get(adId);
        if (null != slot) {
            if (result.status == DownloadResult.ResultStatus.SUCCESS) {
                new AdReportEvent(slot.getAdSpaceId(), 71, 0, 0)
                        .withResult(result.code, result.message)
                        .withPosition(jumpLabel)
                        .send();
                if (!silent) {
                    slot.getAd().onOpenResult(true, result.code, result.message);
                }
                LeaveAppManager.getInstance().notifyLeaveApp();
                return true;
            } else {
                // A failure with code 20 is neither reported nor passed to onOpenResult; every
                // other failure code sends event 72 and, unless silent, the failure callback.
                if (result.code != 20) {
                    new AdReportEvent(slot.getAdSpaceId(), 72, 0, 0)
                            .withResult(result.code, result.message)
                            .withPosition(jumpLabel)
                            .send();
                    if (!silent) {
                        slot.getAd().onOpenResult(false, result.code, result.message);
                    }
                }
            }
        }
        return false;
    }

    public static void openBrowserPath(final JSONObject link) {
        // The path is opened by OpenPathRunnable through runInBackground, so the intent work
        // leaves the caller's thread.
        AppContext.runInBackground(new OpenPathRunnable(link));
    }

    public static void openPath(String path) {
        openPathWithExtras(path, new JSONObject());
    }

    /**
     * The extras value under "path" (an empty string when absent, as optString defaults) is
     * forwarded as the second dispatch argument, so openPath always forwards an empty one.
     */
    public static void openPathWithExtras(String path, JSONObject extras) {
        String browserPkg = extras.optString("path");
        TorchAdManager.getInstance().dispatch(104001, path, browserPkg);
    }

    /**
     * @param slot        广告
     * @param downloadUrl 下载地址
     * @return 是否打开成功
     */
    public static boolean openApp(AdSlotInfo slot, String downloadUrl) {
        if (null == slot) {
            return false;
        }

        if (!TextUtils.isEmpty(slot.getAd().getDeepLinkUrl())) {
            // The deep link is tried silently with jumpLabel 2, so its report event is still sent
            // but onOpenResult is never called from here.
            if (openDeepLink(slot.getAd().getAdId(), slot.getAd().getDeepLinkUrl(), downloadUrl, 2, true)) {
                return true;
            }
        }

        if (ConfigChecker.launchApp(downloadUrl)) {
            return true;
        }

        // Reached only after launchApp failed; a disabled download URL adds a toast, but the
        // result is false either way.
        if (ConfigChecker.isDisabled(downloadUrl)) {
            AppContext.showToast("应用已被禁止启动");
            return false;
        }

        return false;
    }

    public static boolean openLandingPage(AdSlotInfo slot) {
        String adId = slot.getAd().getAdId();
        int cacheType = slot.getAd().getCacheType();
        String packageName = slot.getAd().getApp().packageName;
        // The slot is cached before the activity starts, and the Intent carries its ad id under
        // "key" along with the type, package name and cache type.
        AdCache.cache(slot);
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("packageName", packageName);
        intent.putExtra("key", adId);
        intent.putExtra("cacheType", cacheType);
        intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
        // NEW_TASK lets startActivity run from a Context that is not an Activity; any exception
        // from the start becomes a false return.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * A click counts as the first one only while the ad id is in AdCache. That branch sends event
     * 61, calls onPrimaryClick and removes the id, so later clicks send event 65 and call
     * onSecondaryClick until the ad is cached again.
     */
    public static void handleClick(AdSlotInfo slot) {
        if (AdCache.contains(slot.getAd().getAdId())) {
            // 第一次点击
            new AdReportEvent(slot.getAdSpaceId(), 61, 0, 0)
                    .withReportId(slot.getAd().getReportId())
                    .withCacheType(slot.getAd().getCacheType())
                    .send();
            slot.getAd().onPrimaryClick();
            AdCache.remove(slot.getAd().getAdId());
            AdLogger.info("" + slot.getAd().getAdTitle() + "" + slot.getAd().getAdSource());
        } else {
            // 再次点击

            new AdReportEvent(slot.getAdSpaceId(), 65, 0, 0)
                    .withReportId(slot.getAd().getReportId())
                    .withCacheType(slot.getAd().getCacheType())
                    .send();
            slot.getAd().onSecondaryClick();
        }
    }
}
