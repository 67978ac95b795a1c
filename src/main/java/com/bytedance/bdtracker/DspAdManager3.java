/*
 * Runs a singleton ad manager that picks ad sources by weighted random choice, loads their ads in
 * parallel, shows the first one whose resources finish loading, and handles clicks on the ads it
 * shows. init must run first because it sets the context and the banner, interstitial and splash
 * managers, and the other entry points check for them. A requestAd call stores groupType, groupId
 * and the callback, starts a 60 second timeout and makes a new request key. It then goes through
 * loadDspConfig and filterAndLoadDsp to loadDspAdWithTimeout, whose callbacks put loaded ads in
 * adEntityCache and later hand the winner to displayAdInLayout. onLoadSuccess or onLoadFailed then
 * notifies the callback once and resets mRequestKey, which invalidates every other loader still
 * running for that request. handleAdClick works on its own and chooses a deep link, an app launch,
 * a web page, a browser, a download or a secondary request that leads to a download.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.banner.BannerManager;
import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.receiver.AppBroadcastReceiver;
import com.android.sdk.ad.dsp.core.common.receiver.DspBroadcastReceiver;
import com.android.sdk.ad.dsp.core.common.view.DetailWebView;
import com.android.sdk.ad.dsp.core.interstitial.InterstitialManager;
import com.android.sdk.ad.dsp.core.splash.SplashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * DSP广告管理类
 */
public class DspAdManager3 {

    /**
     * Volatile is needed by the double-checked locking in getInstance, so that no thread sees the
     * reference before the constructor has finished.
     */
    private static volatile DspAdManager3 mDspAdManager;
    public static Activity mCurrentActivity;
    public static boolean isThirdSdkInited = true;
    /**
     * The value 0 means no request is active: onLoadSuccess, onLoadFailed and each winning
     * onAdResourceLoaded reset it to 0, and loader callbacks compare their own key against it to
     * find out whether they are stale.
     */
    public volatile long mRequestKey; // 每次广告请求的唯一标识键，用来请求不同Dsp时只有一个的Dsp生成广告，其它均为无效的
    /**
     * Keys are added by requestAd and removed on each failure path, on display and on timeout. A
     * key that is still here is one of the two conditions loadDspAdWithTimeout checks before it
     * accepts a result.
     */
    private List<Long> mRequestKeys; // 每次广告请求的唯一标识键列表，用来请求不同Dsp时只有一个或多个的Dsp生成广告，其它均为无效的
    private Context context; // 广告宿主上下文
    private DspBroadcastReceiver dspReceiver; // Dsp广播接收器
    private AppBroadcastReceiver appReceiver; // 应用安装广播接收器
    private BannerManager bannerManager; // 横幅广告接口管理类对象
    private InterstitialManager interstitialManager; // 插屏广告接口管理类对象
    private SplashManager splashManager; // 开屏广告接口管理类对象

    /**
     * Maps String.valueOf(request key) to every ad whose data loaded for that request, so that the
     * ad whose resources finish first can recycle the others.
     */
    private volatile Map<String, List<ZZAdEntity>> adEntityCache; // 广告信息对象缓存表

    /**
     * Only one callback is held at a time: a new requestAd replaces it, and both onLoadSuccess and
     * onLoadFailed set it to null, so it is notified at most once.
     */
    private DspAdFacade.DspAdCallback adListener; // 广告展示回调接口监听
    private long groupId; // 请求广告的GroupId

    /**
     * This is static and shared by every ad, so the 500 ms click debounce in handleAdClick applies
     * across all ads rather than to each ad separately.
     */
    public static long lastClickTime;

    /**
     * This is overwritten by each requestAd and copied onto loaded ad entities and request
     * reports, so an earlier request that finishes late reads the newest value.
     */
    private int groupType;

    /**
     * 获取DspAdManager单例
     *
     * @return DspAdManager对象
     */
    public static DspAdManager3 getInstance() {
        // The unsynchronized check lets calls after the first skip the lock; the inner check stops
        // two threads that both saw null from each creating an instance.
        if (mDspAdManager == null) {
            synchronized (DspAdManager3.class) { // 同步锁
                if (mDspAdManager == null) { // 二次检验
                    mDspAdManager = new DspAdManager3();
                }
            }
        }

        return mDspAdManager;
    }

    /**
     * 无参的构造方法
     */
    private DspAdManager3() {
    }

    /**
     * Picks up to needCount configs with distinct DspIds. It recurses, and each pass picks one
     * config by weighted random choice and removes that config's DspId from dspConfigInfos. The
     * method changes both the list passed in and the weight and range fields of each config, so
     * callers should pass a list they can give up.
     */
    public static List<AdConfig4> selectDspByWeight(int needCount, List<AdConfig4> selectDsp, List<AdConfig4> dspConfigInfos) {
        // If needCount is zero or less, or there is nothing left to pick from, the list gathered
        // so far is returned unchanged; it is null if no pass ever added an entry.
        if (needCount <= 0 || dspConfigInfos == null || dspConfigInfos.isEmpty()) {
            DspLog.logError("DSP", "<筛选DSP>随机选择Dsp配置信息列表失败, 已选中的Dsp配置信息数量["
                    + (selectDsp == null ? "-1" : selectDsp.size()) + "], " + "要选择的Dsp数量["
                    + needCount + "]少于1或Dsp配置信息[" + dspConfigInfos + "]列表为空!");
            return selectDsp;
        }

        // The sort uses AdConfig4's natural ordering. It sets the order in which the weight ranges
        // below are laid out, and that order decides which config each random value lands on.
        Collections.sort(dspConfigInfos);

        // 获取Dsp配置权重值和取值区间
        int sumWeights = 0;

        DspLog.debug("DSP", "<筛选DSP>==========根据优先级获取Dsp权重值、开始位置、结束位置等信息================");
        int preSortOrder = 0;
        for (AdConfig4 adConfig : dspConfigInfos) {
            if (adConfig == null) {
                continue;
            }

            // adType values 5 through 10 become weights 1, 2, 4, 8, 16 and 32, so each step up in
            // adType doubles the chance of being picked. For any other adType the weight already
            // stored in maxClicks is kept.
            switch (adConfig.getAdType()) {
                case 10:
                    adConfig.setMaxClicks(32);
                    break;
                case 9:
                    adConfig.setMaxClicks(16);
                    break;
                case 8:
                    adConfig.setMaxClicks(8);
                    break;
                case 7:
                    adConfig.setMaxClicks(4);
                    break;
                case 6:
                    adConfig.setMaxClicks(2);
                    break;
                case 5:
                    adConfig.setMaxClicks(1);
                    break;
                default:

                    break;
            }

            // Each config gets a closed range [dailyLimit, sortOrder], and the ranges sit next to
            // each other. For example, adTypes 10, 7 and 5 in list order give ranges [1,32],
            // [33,36] and [37,37], with sumWeights 37.
            sumWeights += adConfig.getMaxClicks();
            adConfig.setDailyLimit(preSortOrder + 1);
            adConfig.setSortOrder(adConfig.getDailyLimit() + adConfig.getMaxClicks() - 1);
            DspLog.debug("DSP", "<筛选DSP>DspId[" + adConfig.getDspId() + "], 广告位Id[" + adConfig.getAdsoltId()
                    + "], 优先级[" + adConfig.getAdType() + "], 权重值["
                    + adConfig.getMaxClicks() + "], 取值区间[" + adConfig.getDailyLimit() + ", "
                    + adConfig.getSortOrder() + "], 前个Dsp结束位置[" + preSortOrder + "]");
            // The end of this range becomes the base of the next one, so the ranges leave no gaps
            // and do not overlap for positive weights.
            preSortOrder = adConfig.getSortOrder();
        }

        // 根据权重值总值生成一个1～sumWeights之间的随机数，然后挑选本次要启动的Dsp配置信息对象
        AdConfig4 adConfig = null;
        Random rand = new Random();
        // nextInt(sumWeights) returns 0..sumWeights-1, and the +1 shifts it to 1..sumWeights to
        // match the ranges, which start at 1. If the weights add up to zero, nextInt throws
        // IllegalArgumentException.
        int valueByRandom = rand.nextInt(sumWeights) + 1;

        // This is a linear scan for the range that holds the random value. With the ranges above,
        // a value of 35 falls in [33,36] and picks the adType 7 config.
        for (AdConfig4 adc : dspConfigInfos) {
            if (adc != null && adc.getDailyLimit() <= valueByRandom
                    && valueByRandom <= adc.getSortOrder()) { // 随机值为Dsp所属区间的权重值
                adConfig = adc;

                break;
            }
        }

        DspLog.debug("DSP", "<筛选DSP>根据总权重值[" + sumWeights + "]生成的随机数["
                + valueByRandom + "]挑选出的Dsp数据:" + (adConfig == null ? "null" : adConfig.toString()));

        // No config is picked only when the random value falls outside every range, for example
        // when some weights are zero or negative. The list gathered so far is then returned.
        if (adConfig == null) {
            return selectDsp;
        }

        if (selectDsp == null) {
            selectDsp = new ArrayList<>();
        }

        selectDsp.add(adConfig);

        // Once enough configs are gathered, the method returns without touching dspConfigInfos
        // again.
        if (selectDsp.size() >= needCount) {
            DspLog.debug("DSP", "<筛选DSP>筛选Dsp列表完成, 要筛选Dsp数量:[" + needCount
                    + "], 已经筛选出的Dsp数量[" + selectDsp.size() + "]");

            return selectDsp;
        }

        // 去除dspConfigInfos列表中相同DspId的Dsp配置对象
        for (int i = dspConfigInfos.size() - 1; i >= 0; i--) {
            AdConfig4 adc = dspConfigInfos.get(i);

            // This drops the config just picked, every other config with the same DspId, and any
            // config without a DspId, so the next pass cannot pick the same source twice.
            // Iterating backwards keeps the remaining indices valid while entries are removed.
            if (adc == null || TextUtils.isEmpty(adc.getDspId())
                    || adc.getDspId().equals(StringUtils2.toStringValue(adConfig.getDspId()))) {
                dspConfigInfos.remove(i);
            }
        }

        DspLog.debug("DSP", "<筛选DSP>筛选单个Dsp完成, 要筛选Dsp数量:[" + needCount
                + "], 已经筛选出的Dsp数量[" + selectDsp.size() + "], "
                + "剩余可选择的Dsp配置信息数量:[" + dspConfigInfos.size() + "].");

        // The next pass sorts again and rebuilds the ranges over the configs that are left, so
        // each later pick is weighted only among those.
        return selectDspByWeight(needCount, selectDsp, dspConfigInfos);
    }

    /**
     * The checks run in a fixed order and the first one that matches wins, so an id accepted by
     * more than one check always gets the earliest loader in the chain.
     */
    public static BaseDspAdLoader createDspAdapter(String dspId) {
        if (Dsp360Request.isDspId(dspId)) {
            return new Dsp360Request();
        } else if (AdViewDsp2.isSupportedSlot(dspId)) {
            return new AdViewDsp2();
        } else if (BaiduDspRequest.isBaiduDspId(dspId)) {
            return new BaiduDspRequest();
        } else if (BaseDspAdapter.isDspSupported(dspId)) {
            return new PlatformDsp();
        } else if (GenericDsp.isGenericDspId(dspId)) {
            return new GenericDsp();
        } else if (SearchDsp.isValidDspId(dspId)) {
            return new SearchDsp();
        } else if (TrackerAdLoader.isTrackerDspId(dspId)) {
            return new TrackerAdLoader();
        } else if (SspDsp.isValidSspId(dspId)) {
            return new SspDsp();
        } else {
            // Callers treat null as "no loader": handleAdClick skips the URL transforms, and
            // loadDspAdWithTimeout logs the error and skips this config.
            DspLog.logError("DSP", "<广告展示>通过DspId[" + dspId + "]无法进行识别!");

            return null;
        }
    }

    /**
     * Dsp广告点击处理
     *
     * @param zzAdEntity zzAdEntity
     */
    public static void handleAdClick(ZZAdEntity zzAdEntity, Map<String, Integer> clickCoordinatesMap) {
        // The debounce measures the time since the previous tap, whether or not that tap was
        // handled. Taps at 0, 400 and 800 ms run only the first, because each later tap is within
        // 500 ms of the one before it.
        final long checkInterval = 500;
        long minInterval = System.currentTimeMillis() - lastClickTime;
        // lastClickTime is updated before the check, so a steady stream of taps less than 500 ms
        // apart never gets past the debounce.
        lastClickTime = System.currentTimeMillis();
        if (minInterval < checkInterval) {
            return;
        }
        final Context context = DspAdManager3.getInstance().getContext();

        // dspType 3 is the value that releaseDspResource records as a splash ad. A click on such
        // an ad broadcasts the close action before any navigation happens.
        if (zzAdEntity != null && context != null && zzAdEntity.getDspType() == 3) {
            Intent intent = new Intent("com.action.CLOSE_DSP_AD");
            intent.putExtra("ad", false);
            context.getApplicationContext().sendBroadcast(intent);
        }
        if (null == context || null == zzAdEntity) {
            DspLog.error("DSP", "<广告点击>点击的广告信息对象zzAdEntity["
                    + zzAdEntity + "]或context[" + context + "]为空!");

            return;
        }

        // 设置坐标点对象集合
        zzAdEntity.setClickCoordinatesMap(clickCoordinatesMap);

        zzAdEntity.setEventTime(System.currentTimeMillis());

        // 上传点击事件
        StatisticsReporter.reportClick(context, zzAdEntity);
        // The loader chosen by DspId rewrites deep links and URLs through transformText. It may be
        // null, and then the raw values are used.
        BaseDspAdLoader adLoader = createDspAdapter(zzAdEntity.getDspId());

        // DeepLink跳转处理
        if (!TextUtils.isEmpty(zzAdEntity.getDeepLink())) {
            String deeikLink = zzAdEntity.getDeepLink();

            if (adLoader != null) {
                deeikLink = adLoader.transformText(zzAdEntity, deeikLink);
            }

            // A deep link that opens ends click handling here. If it fails to open, handling falls
            // through to the install and action-type logic below.
            if (PackageUtils2.openDeepLink(context, deeikLink)) { // 打开DeepLink成功
                // 上传事件
                StatisticsReporter.reportDeepLinkClick(context, zzAdEntity);
                StatisticsReporter.reportJump(context, zzAdEntity);

                DspLog.info("DSP", "<广告点击>点击的广告成功, 使用DeepLinke地址跳转到落地页[" + deeikLink + "]成功.");

                return;
            } else {
                DspLog.info("DSP", "<广告点击>点击的广告成功, 准备使用DeepLinke地址跳转到落地页[" + deeikLink + "]失败.");
            }
        }

        // The download manager's map from download URL to package name fills in a package learned
        // during an earlier download, so the isInstalled check below can match an app the ad did
        // not name.
        if (AppDownloadManager3.mapDownloadAppInfos.containsKey(zzAdEntity.getDownloadUrl())) {
            zzAdEntity.setPackageName(AppDownloadManager3.mapDownloadAppInfos.get(zzAdEntity.getDownloadUrl()));
        }

        // An app that is already installed is launched whatever the actionType is, so none of the
        // actionType branches below run for it.
        if (zzAdEntity.isInstalled(context)) { // 已经安装该广告应用
            StatisticsReporter.reportOpenApp(context, zzAdEntity);

            DspLog.info("DSP", "<点击>点击的广告[" + zzAdEntity.getPackageName() + "]已经安装, 正打开应用中.");
            PackageUtils2.launchApp(context, zzAdEntity.getPackageName());

            return;
        }

        // Action types 1 and 2 open the detail URL in the in-app web view or an external browser,
        // 3 downloads directly, and 4 first resolves the real download link over the network. Any
        // other value is logged and ignored.
        switch (zzAdEntity.getActionType()) {
            case 1: // WebView展示落地页DetailUrl
                String detailUrl = zzAdEntity.getDetailUrl();

                if (adLoader != null) { // 转换URL
                    detailUrl = adLoader.transformText(zzAdEntity, detailUrl);
                }

                DspLog.info("DSP", "<广告点击>点击的广告成功, 使用WebView展示落地页[" + detailUrl + "].");
                StatisticsReporter.reportJump(context, zzAdEntity);
                if (adLoader != null) {
                    adLoader.onAdEntityParsed(zzAdEntity);
                }

                // 使用WebView展示落地页
                final Intent intent = new Intent(context, DetailWebView.class);

                // The context may be the application context rather than an Activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", detailUrl);

                // 设置广告信息对象
                DetailWebView.currentAd = zzAdEntity;
                // DetailWebView.currentAd is set just before the activity starts, so the web view
                // can read the clicked ad from that static field.
                context.startActivity(intent);

                break;
            case 2: // 浏览器中展示落地页DetailUrl
                String url = zzAdEntity.getDetailUrl();

                if (adLoader != null) { // 转换URL
                    url = adLoader.transformText(zzAdEntity, url);
                }

                DspLog.info("DSP", "<广告点击>点击的广告成功, 启动浏览器展示落地页[" + url + "].");

                StatisticsReporter.reportJump(context, zzAdEntity);
                PackageUtils2.openInBrowser(context, url);

                break;
            case 3: // 通过DownloadUrl下载
                // The download is handled on the calling thread, and handleDownloadClick decides
                // between opening, installing and downloading.
                handleDownloadClick(context, adLoader, zzAdEntity, clickCoordinatesMap);

                break;
            case 4: //  二次请求下载
                String downUrl = zzAdEntity.getDownloadUrl();

                // An empty secondary URL ends handling here, before any background work is queued.
                if (TextUtils.isEmpty(downUrl)) {
                    DspLog.logError("DSP", "<广告点击>点击下载二次广告失败, 二次请求链接为空.");

                    return;
                }

                if (DspLog.debug) {
                    DspLog.info("DSP", "<广告点击>点击了下载类二次请求广告, 点击链接::->" + zzAdEntity.getDownloadUrl());
                }

                // Secondary requests run on TaskExecutor4 because handleSecondaryRequest makes a
                // synchronous HTTP call.
                TaskExecutor4.execute(new Runnable() {

                    @Override
                    public void run() {
                        // The loader's transform is applied to the secondary URL in place before
                        // the request is made, so the entity keeps the transformed link.
                        zzAdEntity.setDownloadUrl(adLoader == null ? zzAdEntity.getDownloadUrl() :
                                adLoader.transformText(zzAdEntity, zzAdEntity.getDownloadUrl()));

                        // On success handleSecondaryRequest has replaced the download URL with the
                        // returned dstlink and set actionType to 3, so handleDownloadClick treats
                        // the entity as a normal download.
                        if (handleSecondaryRequest(context, zzAdEntity)) {
                            handleDownloadClick(context, adLoader, zzAdEntity, clickCoordinatesMap);
                        }
                    }
                });

                break;
            default: // 不支持的类型
                DspLog.logError("DSP", "<广告点击>点击广告[" + zzAdEntity.getDspId()
                        + "]失败, 广告打开类型[" + zzAdEntity.getActionType() + "]不支持.");

                break;
        }
    }

    /**
     * 处理点击下载行为
     */
    private static void handleDownloadClick(Context context, BaseDspAdLoader adLoader,
                                            ZZAdEntity zzAdEntity, Map<String, Integer> clickCoordinatesMap) {
        // A null entity and an empty download URL both end here, and the log message says which of
        // the two was missing.
        String downUrl = zzAdEntity == null ? null : zzAdEntity.getDownloadUrl();

        if (TextUtils.isEmpty(downUrl)) {
            DspLog.logError("DSP", "<广告点击>点击下载" + ((zzAdEntity != null && zzAdEntity.getActionType() == 4) ?
                    "二次" : "") + "广告失败, " + ((zzAdEntity != null) ? "下载链接" : "广告信息对象") + "为空.");

            return;
        }

        try {
            AdAppInfo adAppInfo_t = new AdAppInfo();

            adAppInfo_t.setDownloadUrl(downUrl);

            // A stored record for this download URL means an earlier download finished. Only the
            // first matching record is used.
            List<AdAppInfo> list = AdAppInfoDao2.getInstance().queryByCondition(adAppInfo_t);
            AdAppInfo adAppInfo = list == null || list.isEmpty() ? null : list.get(0);

            // The APK path on the record is read back for its package name. If that fails, for
            // example because the file is gone, the code below downloads again.
            if (adAppInfo != null) { // 已下载APK文件
                String installPkg = PackageUtils2.getApkPackageName(context, adAppInfo.getApkFilePath());

                if (!TextUtils.isEmpty(installPkg)) {
                    // handleAdClick has already launched installed apps whose package name was
                    // known. This branch covers an entity that had no package name until it was
                    // read from the downloaded APK.
                    if (TextUtils.isEmpty(zzAdEntity.getPackageName())
                            && PackageUtils2.isInstalled(context, installPkg)) { // 已安装
                        zzAdEntity.setPackageName(installPkg);

                        if (adLoader != null) {
                            zzAdEntity.setEventOpenUrlList(adLoader.transformTextList(
                                    zzAdEntity, zzAdEntity.getEventOpenUrlList()));
                        }

                        StatisticsReporter.reportOpenApp(context, zzAdEntity);

                        PackageUtils2.launchApp(context, zzAdEntity.getPackageName());

                        DspLog.info("DSP", "<点击>点击的广告[" + zzAdEntity.getPackageName() + "]已经安装, 正打开应用中.");
                    } else { // 未安装，需安装应用
                        // The package name read from the APK is filled in only when the entity had
                        // none, so a name the ad supplied is kept.
                        if (TextUtils.isEmpty(zzAdEntity.getPackageName())) {
                            zzAdEntity.setPackageName(installPkg);
                        }

                        // Tracking URLs stored with the downloaded record take precedence. Only
                        // when they are absent are the current entity's URLs passed through the
                        // loader's transform.
                        List<String> eventStartInstallUrlList = (adAppInfo.getAdEntity() == null) ? null :
                                adAppInfo.getAdEntity().getEventStartInstallUrlList();

                        if (eventStartInstallUrlList != null && !eventStartInstallUrlList.isEmpty()) {
                            zzAdEntity.setEventStartInstallUrlList(eventStartInstallUrlList);
                        } else if (adLoader != null) {
                            zzAdEntity.setEventStartInstallUrlList(adLoader.transformTextList(
                                    zzAdEntity, zzAdEntity.getEventStartInstallUrlList()));
                        }

                        StatisticsReporter.reportInstall(context, zzAdEntity, true);

                        // Start-install is reported before the install attempt, and
                        // install-failure is reported only when installApk returns false.
                        if (!PackageUtils2.installApk(context, adAppInfo.getApkFilePath())) { // 安装失败
                            List<String> installFailedUrlList = (adAppInfo.getAdEntity() == null) ? null :
                                    adAppInfo.getAdEntity().getEventInstallFaildUrlList();

                            if (installFailedUrlList != null && !installFailedUrlList.isEmpty()) {
                                zzAdEntity.setEventInstallFaildUrlList(installFailedUrlList);
                            } else if (adLoader != null) {
                                zzAdEntity.setEventInstallFaildUrlList(adLoader.transformTextList(
                                        zzAdEntity, zzAdEntity.getEventInstallFaildUrlList()));
                            }

                            StatisticsReporter.reportInstallFail(context, zzAdEntity);
                        }

                        // 执行数据库更新
                        if (adAppInfo.getId() > 0) {
                            // The update object carries only the id, an install time and the
                            // entity JSON, so only the fields set here are meant to change. The
                            // install time is set only if none was recorded, so the first install
                            // attempt is the one kept.
                            AdAppInfo adAppInfo_u = new AdAppInfo();

                            adAppInfo_u.setId(adAppInfo.getId());

                            if (adAppInfo.getInstallTime() <= 0) { // 还未设置安装时间
                                adAppInfo_u.setInstallTime(System.currentTimeMillis());
                            }

                            // The entity JSON written here includes the package name and tracking
                            // URLs filled in above, so later steps that read the stored entity see
                            // them.
                            adAppInfo_u.setAdEntityJson(StringUtils2.toStringValue(
                                    ZZAdEntity.generateJsonObjectToDB(zzAdEntity)));
                            AdAppInfoDao2.getInstance().updateAdAppInfo(adAppInfo_u);
                        }
                    }

                    return;
                }
            }

            // This is reached when there is no stored record or the stored APK's package name
            // could not be read, and it starts a fresh download of the transformed URL.
            String urlDown = downUrl;

            if (adLoader != null) {
                urlDown = adLoader.transformText(zzAdEntity, urlDown);
            }

            DspLog.info("DSP", "<广告点击>点击的广告成功, 通过下载链接[" + urlDown + "]进行下载.");
            if (adLoader != null) {
                adLoader.onAdEntityParsed(zzAdEntity);
            }

            // onAdEntityParsed has already run on the loader, so any loader-side changes are on
            // the entity before it is handed to the download manager.
            AppDownloadManager3.startDownload(context, urlDown, zzAdEntity);
        } catch (Throwable t) {
            // Any Throwable from the database, package or download calls is logged here, so a
            // click never throws to the caller.
            DspLog.logErrorWithThrowable("DSP", "点击下载" + ((zzAdEntity != null
                    && zzAdEntity.getActionType() == 4) ? "二次" : "") + "广告异常.", t);
        }
    }

    /**
     * 处理二次请求广告
     */
    private static boolean handleSecondaryRequest(Context context, ZZAdEntity zzAdEntity) {
        // The result is true only when the response has a data object with a non-empty dstlink.
        // Every other outcome, exceptions included, returns false and reports a secondary-request
        // failure.
        boolean result = false; // 默认为失败
        String url = (zzAdEntity == null ? null : zzAdEntity.getDownloadUrl());

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        try {
            // 上传二次请求事件
            StatisticsReporter.reportDsecond(context, zzAdEntity);

            // This blocks until a response arrives, which is why handleAdClick calls it only from
            // a TaskExecutor4 task.
            String requestResult = DspHttpClient.requestSync(DspAdManager3.getInstance().getContext(),
                    null, url, 1,
                    null, false);

            if (TextUtils.isEmpty(requestResult)) {
                DspLog.logError("DSP", "<广告点击>二次请求[" + zzAdEntity.getAdxDspId()
                        + "]失败, 通过链接[" + url + "]响应的信息为空.");

                StatisticsReporter.reportDsecondFail(context, zzAdEntity);

                return result;
            }

            if (DspLog.debug) {
                DspLog.info("DSP", "<广告点击>下载二次请求, 通过链接[" + url + "]请求到的数据::->" + requestResult);
            }

            // A response that is not valid JSON throws here, and the catch below reports it as a
            // failure.
            JSONObject responseJson = new JSONObject(requestResult);

            if (responseJson.has("data")) {
                JSONObject data = responseJson.optJSONObject("data");
                String clickid = JsonUtils2.getString(data, "clickid"); // 获取clickid字段
                String dstlink = JsonUtils2.getString(data, "dstlink");

                if (TextUtils.isEmpty(dstlink)) {
                    DspLog.logError("DSP", "<广告点击>二类请求[" + zzAdEntity.getAdxDspId()
                            + "]失败, 通过链接[" + url + "]响应dstlink节点数据为空.");

                    StatisticsReporter.reportDsecondFail(context, zzAdEntity);

                    return result;
                } else {
                    // Setting actionType to 3 turns the secondary-request ad into a direct
                    // download ad for handleDownloadClick. The click id is kept on the entity as
                    // downClickId.
                    zzAdEntity.setDownloadUrl(dstlink);
                    zzAdEntity.setActionType(3);
                    zzAdEntity.setDownClickId(clickid);

                    StatisticsReporter.reportDsecondSuccess(context, zzAdEntity);

                    result = true;
                }
            } else { // 无data节点
                DspLog.logError("DSP", "<广告点击>二类请求[" + zzAdEntity.getAdxDspId()
                        + "]失败, 通过二次请求链接[" + url + "]响应数据无data节点" + ", 响应信息::->" + requestResult);

                StatisticsReporter.reportDsecondFail(context, zzAdEntity);

                result = false;
            }
        } catch (Throwable t) {
            // Network and parsing errors both end up here, and they are reported the same way as
            // an empty response.
            DspLog.logErrorWithThrowable("DSP", "<广告点击>二次请求失败, 通过链接["
                    + url + "]二次请求异常.", t);

            StatisticsReporter.reportDsecondFail(context, zzAdEntity);
        }

        return result;
    }

    /**
     * Returns 0 both before the singleton exists and when no request is active.
     */
    public static long getRequestKey() {
        return mDspAdManager == null ? 0 : mDspAdManager.mRequestKey;
    }

    /**
     * 初始化方法
     *
     * @param context Android上下文对象Context
     */
    public void init(Context context) {
        // Only a thread that has a Looper may call init; the main thread always has one. Any other
        // thread makes init throw before any state is set.
        if (Looper.myLooper() == null) {
            throw new RuntimeException("不能再非UI线程进行初始化操作.");
        }

        // The context must be stored before the try block, because registerAppReceiver and
        // getContext read this field.
        this.context = context;

        DspLog.info("DSP", "<初始化>调用DspAdManager.init(" + this.context + ")接口进行初始化.");

        try {
            // A fresh cache is created on each init call, and any entries from a previous init are
            // dropped.
            adEntityCache = new HashMap<>();

            // 初始化线程
            TaskExecutor4.init();

            // 加载APP配置
            DspPreferences.getInstance();
            DspConfigManager.getInstance();
            StatisticsUploader.getInstance();

            // 初始化数据库
            DspConfigDao2.getInstance();
            AdAppInfoDao2.getInstance();
            StatisticsDao2.getInstance();
            LogInfoDao2.getInstance();
            AdInfoDao.getInstance();

            AppDownloadManager3.init();
            // 初始化横幅广告管理对象
            bannerManager = BannerManager.getInstance();

            // 初始化插屏广告管理对象
            interstitialManager = InterstitialManager.getInstance();

            // 初始化开屏广告管理对象
            splashManager = SplashManager.getInstance();

            // 注册应用安装广播接收器
            registerAppReceiver();

            // 检测下载任务
            AppDownloadManager3.checkDownloadTasks();

            // 初始化User-Agent字段
            DeviceInfoUtils2.loadUserAgent(getContext());
        } catch (Throwable t) {
            // Failures in any step are only logged, so a partly failed init leaves the later
            // managers null. The display and broadcast methods check those managers for null
            // before use.
            DspLog.logErrorWithThrowable("DSP", "<异常>调用初始化方法执行异常!", t);
        }
    }

    /**
     * 打开应用
     *
     * @param packageName 应用包名
     */
    public void openApp(String packageName) {
        DspLog.info("DSP", "<打开应用>调用打开应用接口, 应用包名:"
                + packageName + ", Context[" + context + "].");

        if (context == null) {
            DspLog.error("DSP", "<打开应用>调用打开应用接口, 未调用初始化方法, Context[" + context + "]为空!");

            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            DspLog.error("DSP", "<打开应用>打开应用接口传入的包名为空!");

            return;
        }

        // 查询应用相关信息
        AdAppInfo adAppInfo_c = new AdAppInfo();

        adAppInfo_c.setPackageName(packageName);

        // Only packages with a stored download record count as ad apps. Any other package returns
        // here without reporting anything.
        List<AdAppInfo> list = AdAppInfoDao2.getInstance().queryByCondition(adAppInfo_c);

        if (list == null || list.isEmpty()) { // 不属于Dsp广告应用
            return;
        }

        // The installed APK's MD5 decides which stored record matches when several records share
        // the package name.
        PackageInfo packageInfo = PackageUtils2.getPackageInfo3(DspAdManager3.getInstance().getContext(), packageName);
        ApplicationInfo appInfo = packageInfo == null ? null : packageInfo.applicationInfo;
        String apkFileMd5 = null;

        if (appInfo != null) {
            // sourceDir is used when present and publicSourceDir otherwise, so the MD5 is taken
            // from whichever APK path the system reports.
            String sourceDir = TextUtils.isEmpty(appInfo.sourceDir)
                    ? appInfo.publicSourceDir : appInfo.sourceDir;

            apkFileMd5 = FileUtils2.fileMd5(sourceDir);
        }

        AdAppInfo adAppInfo = null;

        // When no MD5 could be computed, the first non-null record matches. Otherwise a record
        // matches only if its stored MD5 equals the installed APK's.
        for (AdAppInfo adAppInfo_t : list) {
            if (adAppInfo_t != null && (TextUtils.isEmpty(apkFileMd5) || apkFileMd5.equals(adAppInfo_t.getApkFileMd5()))) {
                adAppInfo = adAppInfo_t;

                break;
            }
        }

        // If no record's MD5 matches, the first record is used anyway, so the activation is still
        // reported.
        if (adAppInfo == null) {
            adAppInfo = list.get(0);
        }

        if (adAppInfo != null) {
            // A record with no install-complete time means the install broadcast was missed, so
            // install success is reported now, before the activation.
            if (adAppInfo.getInstallCompleteTime() <= 0) {
                DspLog.info("DSP", "<打开应用>打开的应用为广告应用, "
                        + "补全应用安装完成数据监控, 应用包名:" + packageName + ".");

                // 上传应用安装完成事件
                StatisticsReporter.reportInstallSuccess(DspAdManager3.getInstance().getContext(), adAppInfo.getAdEntity());
            }

            DspLog.info("DSP", "<打开应用>打开的应用为广告应用, "
                    + "上传应用激活(打开)数据监控, 从应用信息表中删除该应用信息, 应用包名:" + packageName + ".");

            StatisticsReporter.reportActive(context, adAppInfo.getAdEntity());

            // Deleting the record and the APK after reporting means each downloaded app reports
            // activation only once; the next openApp for that package finds no record and returns.
            AdAppInfoDao2.getInstance().deleteById(adAppInfo.getId());
            FileUtils2.deleteFile(adAppInfo.getApkFilePath());
        }
    }

    /**
     * 轮询检测方法
     */
    public void poll() {
        DspLog.info("DSP", "<轮询>调用轮询接口, Context[" + context + "].");

        if (context == null) {
            DspLog.error("DSP", "<轮询>调用轮询接口, 未调用初始化方法, Context[" + context + "]为空!");

            return;
        }

        // 检测是否需要更新Dsp配置信息
        if (DspConfigManager.getInstance().isConfigExpired()) {
            // The -1 group id and the null callback reload all configuration without a listener,
            // and the file cache is cleared whenever the configuration is renewed.
            DspConfigManager.getInstance().loadDspConfig(-1L, null);

            FileUtils2.clearCache(getContext());
        }

        // 上传统计数据
        StatisticsUploader.getInstance().uploadStatistics();
    }

    /**
     * 根据广告组类型展示广告
     *
     * @param layout    展示广告的容器
     * @param groupType 广告所属组类型
     * @param groupId   广告所属组Id
     * @param priority  要加载的Dsp配置优先级
     * @param adCallback   广告回调接口
     */
    public void requestAd(RelativeLayout layout, int groupType, long groupId, int priority, DspAdFacade.DspAdCallback adCallback) {
        // Each call starts a new request that replaces the previous one: the new key makes
        // callbacks from loaders of the earlier request stale.
        DspLog.info("DSP", "<广告展示>调用展示广告接口准备展示广告, 广告展示Key::->" + mRequestKey
                + ", groupType:" + groupType + ", groupId:" + groupId + ".");

        if (context == null) {
            DspLog.error("DSP", "<广告展示>调用展示广告接口准备展示广告, 未调用初始化方法, "
                    + "Context[" + context + "]为空!");

            return;
        }

        // These fields are shared by all requests, so a request still in flight reads the values
        // of the newest requestAd.
        this.groupType = groupType;
        this.groupId=groupId;
        this.adListener = adCallback;

        // The network check runs before the timeout is scheduled. onLoadFailed also resets
        // mRequestKey and clears adListener, which invalidates any earlier request still running.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            onLoadFailed("", "网络不可用, GorupType[" + groupType
                    + "], GorupId[" + groupId + "].");

            return;
        }

        // 初始化超时处理
        TaskExecutor4.cancel(mTimeoutRunnable);
        // Cancelling first keeps only one timeout pending. Sixty seconds is longer than the 30
        // second windows set up by filterAndLoadDsp.
        TaskExecutor4.executeDelayed(mTimeoutRunnable, 60000L);

        // A millisecond timestamp serves as the key, and filterAndLoadDsp compares it with
        // mRequestKey to tell live results from stale ones.
        mRequestKey = System.currentTimeMillis(); // 设置唯一键值

        if (mRequestKeys == null) {
            mRequestKeys = new ArrayList<>();
        }

        mRequestKeys.add(mRequestKey);

        // The key is passed by value, so the loaders started for this request keep their own key
        // even after mRequestKey changes.
        this.loadDspConfig(mRequestKey,layout,priority);
    }

    /**
     * Loads the configs for the current groupId and keeps only those whose priority equals the
     * requested one. An error or an empty result fails the request.
     */
    private void loadDspConfig(final long requestId, final RelativeLayout layout, final int mPriority) {
        DspLog.info("DSP", "<广告展示>开始加载组ID[" + requestId + ", " + mRequestKeys+", "+groupId+", "+mPriority
                + "]对应Dsp配置信息.");

        DspConfigManager.getInstance().loadDspConfig(groupId, new DspConfigManager.DspConfigCallback() {
            @Override
            public void onSuccess(List<AdConfig4> dspConfigs) {
                if (dspConfigs == null || dspConfigs.isEmpty()) {
                    onLoadFailed(null, "加载组ID[" + groupId
                            + "]对应的DSP配置数据为空, 终止广告展示.");

                    return;
                }

                DspLog.info("DSP", "<广告展示>加载组ID[" + groupId
                        + "]对应Dsp配置信息成功, 配置信息条数[" + dspConfigs.size() + "].");

                List<AdConfig4> adConfigs = new ArrayList<AdConfig4>();

                // No config matching the priority leaves an empty list, and filterAndLoadDsp then
                // fails the request and removes its key.
                for (AdConfig4 dspConfig : dspConfigs) {
                    if (mPriority == dspConfig.getPriority()) {
                        adConfigs.add(dspConfig);
                    }
                }

                filterAndLoadDsp(requestId, layout, adConfigs);
            }

            @Override
            public void onError(int errorCode, String error) {
                onLoadFailed(null, "加载组ID[" + groupId
                        + "]对应DSP配置数据失败, 终止广告展示(错误代码[" + errorCode
                        + "], 内容[" + error + "]).");

                if (mRequestKeys != null && mRequestKeys.contains(requestId)) {
                    // requestId is a long, and a long cannot narrow to the int index, so this call
                    // binds to remove(Object) through boxing and removes the key by value.
                    mRequestKeys.remove(requestId);
                }
            }
        });
    }

    /**
     * Keeps configs that are available now, picks up to three by weight and starts all of them
     * with staggered delays. The first ad whose resources load is shown.
     */
    private void filterAndLoadDsp(long requestId, RelativeLayout layout, List<AdConfig4> dspConfigs) {
        if ( dspConfigs== null || dspConfigs.isEmpty()) {
            onLoadFailed(null, "加载DSP配置数据为空, 终止广告展示.");

            if (mRequestKeys != null && mRequestKeys.contains(requestId)) {
                mRequestKeys.remove(requestId);
            }

            return;
        }

        DspLog.info("DSP", "<广告展示>开始过滤不在当前展示时间段内Dsp配置信息, Dsp配置信息数量["
                + requestId + ", " + mRequestKeys + ", " + dspConfigs.size() + "].");

        List<AdConfig4> adConfigList2 = new ArrayList<>();

        for (AdConfig4 dspConfigInfo : dspConfigs) {
            if (dspConfigInfo != null && dspConfigInfo.isAvailableNow()) { // 该Dsp配置在可展示的时间段内
                adConfigList2.add(dspConfigInfo);
            } else {
                if (dspConfigInfo != null) {
                    DspLog.debug("DSP", "<筛选Dsp>Dsp不在有效展示时间段内["
                            + dspConfigInfo.getAvailablePeriod() + "], 忽略该Dsp::->" + dspConfigInfo.toString());
                }
            }
        }

        DspLog.info("DSP", "<广告展示>完成展示时间段过滤, 开始筛选Dsp配置信息, "
                + "Dsp配置信息数量[" + adConfigList2.size() + "].");

        // At most three configs are picked, which fits the three 10 second start offsets below; a
        // fourth would get a zero timeout.
        List<AdConfig4> finalAdConfigList = selectDspByWeight(3, null, adConfigList2);

        if (finalAdConfigList == null || finalAdConfigList.isEmpty()) {
            onLoadFailed(null, "过滤、筛选完后的Dsp配置信息列表为空!");

            if (mRequestKeys != null && mRequestKeys.contains(requestId)) {
                mRequestKeys.remove(requestId);
            }

            return;
        }

        // The sort is by adType, highest first, so the config with the largest weight class starts
        // at once and the others start later.
        Collections.sort(finalAdConfigList, new Comparator<AdConfig4>() {
            @Override
            public int compare(AdConfig4 adrNative1, AdConfig4 adrNative2) {
                return Integer.valueOf(adrNative2.getAdType()).compareTo(adrNative1.getAdType());
            }
        });

        AdConfig4 dspConfigInfo = null;

        DspLog.info("DSP", "<广告展示>完成Dsp配置信息筛选, "
                + "开始遍历请求Dsp配置信息对应的广告数据, "
                + "Dsp配置信息数量[" + finalAdConfigList.size()
                + "], 请求Key::->" + mRequestKey);

        for (int index = 0; index < finalAdConfigList.size(); index++) {
            dspConfigInfo = finalAdConfigList.get(index);

            // 加载资源延时=资源延时值*1000， 资源超时=总超时值-加载资源延时
            int delay=10;
            // index 0, 1 and 2 get a delay of 0, 10000 and 20000 ms and a timeout of 30000, 20000
            // and 10000 ms. Delay plus timeout is always 30000, so every loader's window ends 30
            // seconds after the start.
            loadDspAdWithTimeout(requestId,layout,index*delay*1000,(3*delay-index*delay)*1000,dspConfigInfo,createDspAdapter(dspConfigInfo.getDspId()));
        }
    }

    /**
     * Loaders report through this interface in stages: data first, then resources, or an exception
     * instead.
     */
    public interface AdLoadListener {
        /**
         * 数据返回
         *
         * @param adEntity 广告信息对象ZZAdEntity
         */
        public void onAdLoaded(ZZAdEntity adEntity);

        /**
         * 资源加载完成
         *
         * @param adEntity 广告信息对象ZZAdEntity
         */
        public void onAdResourceLoaded(ZZAdEntity adEntity);

        /**
         * 加载出现异常
         *
         * @param exType 异常类型
         */
        public void onAdException(int exType);
    }

    /**
     * Unlike loadDspAdWithTimeout, this public variant does not check whether its request is still
     * current. It forwards each callback to the caller's listener first and displays with request
     * key 0.
     */
    public void loadDspAd(RelativeLayout layout,long resTimeout, long dataeTimeout,  AdConfig4 dspConfigInfo, BaseDspAdLoader adManager, AdLoadListener listener) {
        if (dspConfigInfo == null || adManager == null) {
            DspLog.error("DSP", "<广告展示>加载DSP对应广告信息失败, 调用参数dspConfigInfoEntity["
                    + dspConfigInfo + "]或adManager["
                    + adManager + ", " + (dspConfigInfo == null ? "null" : dspConfigInfo.toString()) + "]为空!");

            return;
        }

        DspLog.info("DSP", "<广告展示>开始加载DSP对应广告信息, "
                + "Dsp配置信息[" + dspConfigInfo.toString()
                + "]--对应DSP管理类对象[" + adManager + "]--加载资源延时时长["+resTimeout
                + "]--加载资源超时时长["+dataeTimeout+"]---请求Key[" + mRequestKey+"].");

        // 上传请求事件
        StatisticsReporter.reportRequest(getContext(), dspConfigInfo, groupType,groupId);

        // Results are cached under whatever mRequestKey holds when the callback runs, which is "0"
        // if no request is active.
        adManager.loadAd(resTimeout,dataeTimeout,dspConfigInfo, new AdLoadListener() {
            @Override
            public void onAdLoaded(ZZAdEntity adEntity) {
                // The external listener gets the raw entity before the null check, so it can
                // receive null.
                if (listener != null) {
                    listener.onAdLoaded(adEntity);
                }

                if (adEntity != null) {
                    adEntity.setGroupType(groupType);
                    adEntity.setGroupId(groupId);

                }

                // 上传拉取事件
                StatisticsReporter.reportPull(getContext(), adEntity);

                if (adEntity == null) {
                    DspLog.logError("DSP", "<广告展示>加载DSP["
                            + (dspConfigInfo == null ? "null" : dspConfigInfo.getDspId())
                            + "]对应广告信息完成, 返回的广告信息对象为空!");

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                if (!adEntity.isValidAd(context)) {
                    adEntity.setIsStopResDownload(true);

                    DspLog.error("DSP", "<广告展示>加载DSP["
                            + adEntity.getDspId() + "]对应广告信息完成, 广告信息无效, 停止资源加载!");

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                DspLog.info("DSP", "<广告展示>加载DSP["
                        + adEntity.getDspId() + "]对应广告信息完成, 请求Key[" + mRequestKey + "].");

                // Each ad whose data loaded is appended to the list for the current key, so the
                // winner below can recycle the rest.
                List<ZZAdEntity> adEntities = adEntityCache.get(String.valueOf(mRequestKey));

                if (adEntities == null) {
                    adEntities = new ArrayList<>();
                }

                adEntities.add(adEntity);

                adEntityCache.put(String.valueOf(mRequestKey), adEntities);
            }

            @Override
            public void onAdResourceLoaded(ZZAdEntity adEntity) {
                // Shown counts are recorded as soon as resources arrive, before the entity is
                // checked for null or validity.
                releaseDspResource(adEntity);

                if (listener != null) {
                    listener.onAdResourceLoaded(adEntity);
                }

                if (adEntity == null || !adEntity.isValidAd(context)) {
                    DspLog.error("DSP", "<广告展示>加载DSP["
                            + (adEntity == null ? "null" : adEntity.getDspId()) + "]对应广告资源完成, 返回的广告信息对象["
                            + adEntity + "]为空或广告无效!");

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                DspLog.info("DSP", "<广告展示>加载DSP["
                        + adEntity.getDspId() + "]对应广告资源完成, 准备展示广告, 请求Key[" + mRequestKey + "].");

                // 置空，防止重复进入onAdLoaded方法
                String cacheKey = String.valueOf(mRequestKey);
                // Zeroing the key first turns any later resource callback, including one from
                // loadDspAdWithTimeout, into a stale one.
                mRequestKey = 0;

                List<ZZAdEntity> adEntities = adEntityCache.get(cacheKey);

                adEntityCache.remove(cacheKey);

                // 停止其它Dsp加载广告资源下载
                if (adEntities != null && !adEntities.isEmpty()) {
                    for (ZZAdEntity adEntity_t : adEntities) {
                        if (adEntity_t != null && adEntity_t != adEntity) {
                            DspLog.debug("DSP",
                                    "<广告展示>加载DSP[" + adEntity.getDspId() + "]对应广告资源完成, 停止其它Dsp广告资源加载, 广告信息::->"
                                            + adEntity_t.toString());

                            // 回收广告数据对象
                            adEntity_t.recycle();
                        }
                    }

                    adEntities.clear();
                }

                adEntity.setGroupType(groupType);
                adEntity.setGroupId(groupId);

                // Request key 0 means no entry is removed from mRequestKeys unless a 0 was added
                // to it.
                displayAdInLayout(0,adEntity,layout);
            }

            @Override
            public void onAdException(int exType) {
                if (listener != null) {
                    listener.onAdException(exType);
                }

                DspLog.info("DSP", "<广告展示>加载DSP["
                        + (dspConfigInfo == null ? "null" : dspConfigInfo.getDspId()) + "]广告加载异常, 终止广告.");
            }
        });
    }

    /**
     * Starts one loader for one config under one request key. Every callback first checks that the
     * request is still current, so only one ad per request reaches display.
     */
    private void loadDspAdWithTimeout(long requestId, RelativeLayout layout,long resTimeout, long dataeTimeout,  AdConfig4 dspConfigInfo, BaseDspAdLoader adManager) {
        if (dspConfigInfo == null || adManager == null) {
            DspLog.logError("DSP", "<广告展示>加载DSP对应广告信息失败, 通过DspId["
                    + (dspConfigInfo == null ? "配置信息为空" : dspConfigInfo.getDspId()) + "]无法进行识别Dsp.");
            return;
        }
        DspLog.info("DSP", "<广告展示>开始加载DSP对应广告信息, "
                + "Dsp配置信息["+requestId+"," + dspConfigInfo.toString()
                + "]--对应DSP管理类对象[" + adManager + "]--加载资源延时时长["+resTimeout
                + "]--加载资源超时时长["+dataeTimeout+"]---请求Key[" + mRequestKey+"].");

        StatisticsReporter.reportRequest(getContext(), dspConfigInfo, groupType,groupId);

        // resTimeout and dataeTimeout are passed through unchanged; filterAndLoadDsp sets them to
        // the start delay and the remaining window.
        adManager.loadAd(resTimeout,dataeTimeout,dspConfigInfo, new AdLoadListener() {
            @Override
            public void onAdLoaded(ZZAdEntity adEntity) {
                if (adEntity == null) {
                    DspLog.error("DSP", "<广告展示>加载DSP["
                            + (dspConfigInfo == null ? "null" : dspConfigInfo.getDspId())
                            + "]对应广告信息完成, 返回的广告信息对象为空!");

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                adEntity.setGroupType(groupType);
                adEntity.setGroupId(groupId);

                StatisticsReporter.reportPull(getContext(), adEntity);

                // The request is live only while mRequestKey still equals this loader's key and
                // the key is still in mRequestKeys. A newer request, a win, a failure or the
                // timeout each break that.
                if (mRequestKey != requestId || mRequestKeys == null || !mRequestKeys.contains(requestId)) { // 此次广告展示已经处理完成
                    DspLog.error("DSP", "<广告展示>此次广告展示已经处理完成, 终止加载DspId["
                            + (dspConfigInfo == null ? "null" : dspConfigInfo.getDspId()) + "]广告数据完成之后流程!");

                    adEntity.setIsStopResDownload(true);

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                if (!adEntity.isValidAd(context)) {
                    adEntity.setIsStopResDownload(true);

                    DspLog.error("DSP", "<广告展示>加载DSP["
                            + adEntity.getDspId() + "]对应广告信息完成, 广告信息无效, 停止资源加载!");

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                DspLog.info("DSP", "<广告展示>加载DSP["
                        + adEntity.getDspId() + ", " + requestId + ", " + mRequestKeys + "]对应广告信息完成, 请求Key["
                        + mRequestKey + "].");

                // At this point mRequestKey equals requestId, so the entity is cached under this
                // loader's own request.
                List<ZZAdEntity> adEntities = adEntityCache.get(String.valueOf(mRequestKey));

                if (adEntities == null) {
                    adEntities = new ArrayList<>();
                }

                adEntities.add(adEntity);

                adEntityCache.put(String.valueOf(mRequestKey), adEntities);
            }

            @Override
            public void onAdResourceLoaded(ZZAdEntity adEntity) {
                // releaseDspResource runs before the staleness check, so ads that arrive too late
                // still count as shown.
                releaseDspResource(adEntity);

                if (mRequestKey != requestId || mRequestKeys == null ||
                        !mRequestKeys.contains(requestId)) { // 此次广告展示已经处理完成
                    DspLog.error("DSP", "<广告展示>此次广告展示处理完成, 终止该次["
                            + requestId + "]DspId["
                            + (dspConfigInfo == null ? "null" : dspConfigInfo.getDspId()) + "]广告资源加载完成之后流程!");

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                if (adEntity == null || !adEntity.isValidAd(context)) {
                    DspLog.error("DSP", "<广告展示>加载DSP["
                            + (adEntity == null ? "null" : adEntity.getDspId()) + "]对应广告资源完成, 返回的广告信息对象["
                            + adEntity + "]为空或广告无效!");

                    // 上传放弃事件
                    StatisticsReporter.reportAbandon(getContext(), adEntity, dspConfigInfo);

                    return;
                }

                DspLog.info("DSP", "<广告展示>加载DSP["
                        + adEntity.getDspId() + ", " + requestId + ", " + mRequestKeys
                        + "]对应广告资源完成, 准备展示广告, 请求Key[" + mRequestKey + "].");

                // 置空，防止重复进入onAdLoaded方法
                String cacheKey = String.valueOf(mRequestKey);
                // Zeroing the key here makes every other loader's callbacks for this request fail
                // the staleness check, so only one ad per request is displayed.
                mRequestKey = 0;

                List<ZZAdEntity> adEntities = adEntityCache.get(cacheKey);

                adEntityCache.remove(cacheKey);

                // 停止其它Dsp加载广告资源下载
                if (adEntities != null && !adEntities.isEmpty()) {
                    // Other ads cached for this request are recycled. The winner is skipped by
                    // reference comparison, and the cached list is then cleared.
                    for (ZZAdEntity adEntity_t : adEntities) {
                        if (adEntity_t != null && adEntity_t != adEntity) {
                            DspLog.debug("DSP", "<广告展示>加载DSP["
                                    + adEntity.getDspId() + "]对应广告资源完成, "
                                    + "停止其它Dsp广告资源加载, 广告信息::->" + adEntity_t.toString());

                            // 回收广告数据对象
                            adEntity_t.recycle();
                        }
                    }

                    adEntities.clear();
                }

                adEntity.setGroupType(groupType);
                adEntity.setGroupId(groupId);
                // Passing requestId lets displayAdInLayout remove this request from mRequestKeys
                // after a successful hand-off.
                displayAdInLayout(requestId,adEntity,layout);
            }

            @Override
            public void onAdException(int exType) {
                DspLog.info("DSP", "<广告展示>加载DSP["
                        + (dspConfigInfo == null ? "null" : dspConfigInfo.getDspId()) + "]广告加载异常, 终止广告.");
            }
        });
    }

    /**
     * 展示广告
     *
     * @param adEntity 广告信息对象
     */
    private void displayAd(ZZAdEntity adEntity) {
        // Like displayAdInLayout, but it handles only banner and interstitial ads and shows them
        // without a container.
        if (adEntity == null) {
            onLoadFailed("", "展示广告接口传入的ZZAdEntity为空!");

            return;
        }

        if (adEntity.isShowBanner()) { // 展示横幅广告
            TaskExecutor4.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerManager != null && adEntity != null) {
                        bannerManager.show(adEntity);
                    }
                }
            });
        } else if (adEntity.isShowInterstitial()) { // 展示插屏广告
            TaskExecutor4.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialManager != null && adEntity != null) {
                        interstitialManager.show(adEntity);
                    }
                }
            });
        } else { // 不支持展示的广告类型
            onLoadFailed(adEntity.getConfigId(),
                    "展示DspId[" + adEntity.getDspId() + "]广告失败, 不支持的广告类型:"
                            + adEntity.getViewType() + "!");

            return;
        }

        onLoadSuccess(adEntity, adEntity.getConfigId(), "展示Dsp["
                + adEntity.getDspId() + "]广告成功.");
    }

    /**
     * 在指定容器中展示广告
     *
     * @param reqKey   请求Key
     * @param adEntity 广告信息对象
     * @param layout   展示广告的容器
     */
    public void displayAdInLayout(final long reqKey,final ZZAdEntity adEntity, final RelativeLayout layout) {
        // Banner is checked first, then interstitial, then splash, so an entity that reports more
        // than one type is shown as the first that matches. An unsupported type fails the request
        // instead.
        if (adEntity == null) {
            onLoadFailed("", "展示广告接口传入的ZZAdEntity为空!");
            return;
        }

        // Showing is posted through runOnMainThread because the managers work with views, while
        // load callbacks may arrive on another thread.
        if (adEntity.isShowBanner()) { // 展示横幅广告
            TaskExecutor4.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerManager != null && adEntity != null) {
                        bannerManager.show(adEntity, layout);
                    }
                }
            });
        } else if (adEntity.isShowInterstitial()) { // 展示插屏广告
            TaskExecutor4.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialManager != null && adEntity != null) {
                        interstitialManager.show(adEntity, layout);
                    }
                }
            });
        } else if (adEntity.isOpeningAd()){ // 展示开屏广告
            TaskExecutor4.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (splashManager != null && adEntity != null) {
                        splashManager.show(adEntity, layout);
                    }
                }
            });
        }else{
            onLoadFailed(adEntity.getConfigId(),
                    "展示DspId[" + adEntity.getDspId() + "]广告失败, 不支持的广告类型:"
                            + adEntity.getViewType() + "!");

            return;
        }
        // Success is reported once the show is handed to runOnMainThread, without waiting for the
        // manager's show to report back.
        onLoadSuccess(adEntity, adEntity.getConfigId(), "展示Dsp["
                + adEntity.getDspId() + "]广告成功.");

        // 移除已处理的请求Key
        if(mRequestKeys!=null && mRequestKeys.contains(reqKey)){
            // This removes the key by value through remove(Object); the key 0 used by loadDspAd
            // normally matches nothing.
            mRequestKeys.remove(reqKey);
        }
    }

    /**
     * 广告展示失败处理
     *
     * @param configId  配置Id
     * @param errorInfo 错误信息
     */
    private void onLoadFailed(String configId, String errorInfo) {
        // Cancelling the timeout stops a later second failure report for the same request.
        TaskExecutor4.cancel(mTimeoutRunnable);

        // The failure message goes to the callback in a Bundle under "msg"; the config id may be
        // null or empty.
        if (adListener != null) {
            Bundle extraBundle = new Bundle();

            extraBundle.putString("msg", errorInfo);
            adListener.onAdFailed(configId, extraBundle);
        }

        // The cache entry for the current key is removed, but its entities are not recycled here.
        if (adEntityCache != null) {
            adEntityCache.remove(String.valueOf(mRequestKey));
        }

        // Resetting the key and the callback makes every loader still running see its request as
        // finished and keeps the callback from being notified twice.
        mRequestKey = 0;
        adListener = null;

        DspLog.error("DSP", "<广告展示>展示广告失败::->" + errorInfo);
    }

    /**
     * 广告展示成功处理
     *
     * @param adEntity  广告信息对象
     * @param configId  配置Id
     * @param resultMsg 结果信息
     */
    private void onLoadSuccess(ZZAdEntity adEntity, String configId, String resultMsg) {
        // Same reset as onLoadFailed, except the cache entry was already removed by the winning
        // resource callback.
        TaskExecutor4.cancel(mTimeoutRunnable);

        if (adListener != null) {
            Bundle extraBundle = new Bundle();

            // putSerializable compiles only because ZZAdEntity is Serializable, so the receiver
            // gets the shown entity in the Bundle.
            extraBundle.putSerializable("zzAdEntity", adEntity);
            extraBundle.putString("msg", resultMsg);
            adListener.onAdShown(configId, extraBundle);
        }

        mRequestKey = 0;
        adListener = null;
    }

    /**
     * 广告超时处理
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // When the 60 second delay passes with no success or failure, the current key is
            // removed by value, which marks loaders for it as stale, and then the request is
            // failed.
            if (mRequestKeys != null) {
                mRequestKeys.remove(mRequestKey);
            }

            onLoadFailed("", "加载Dsp广告展示超时!");
        }
    };

    public Context getContext() {
        // A null context is only logged and still returned, so callers must handle null
        // themselves, as handleAdClick does.
        if (context == null) {
            DspLog.logError("DSP", "<异常>DspAdManager.getContext()返回null.");
        }

        return context;
    }

    /**
     * 广播派发给各个工具类/接口管理类处理
     *
     * @param broadcastReceiver 广播接收器
     * @param intent  Intent对象
     */
    public void dispatchBroadcast(BroadcastReceiver broadcastReceiver, Intent intent) {
        // 传递给插屏广告管理对象
        if (interstitialManager != null) {
            // Each broadcast goes to the interstitial, banner and splash managers and then to
            // DetailWebView, skipping managers that init did not create.
            interstitialManager.onReceive(broadcastReceiver, intent);
        }

        // 传递给横幅广告管理对象
        if (bannerManager != null) {
            bannerManager.onReceive(broadcastReceiver, intent);
        }
        // 传递给开屏广告管理对象
        if(splashManager !=null){
            splashManager.onReceive(broadcastReceiver,intent);
        }

        DetailWebView.handleCloseSystemDialog(broadcastReceiver, intent);
    }

    /**
     * 注册应用安装广播接收器
     */
    private void registerAppReceiver() {
        DspLog.info("DSP", "<初始化>注册广播接收器.");

        appReceiver = new AppBroadcastReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry package: data URIs, so the PACKAGE_ADDED filter matches nothing
        // unless this scheme is added.
        filter.addDataScheme("package");

        context.registerReceiver(appReceiver, filter);
    }

    /**
     * 注销程序中的广播接收器
     */
    private void unregisterReceivers() {
        DspLog.info("DSP", "<回收>注销广播接收器.");

        // Each field is set to null after unregistering, so a second recycle does not unregister
        // again; Android throws IllegalArgumentException for a receiver that is not registered.
        if (dspReceiver != null && context != null) {
            context.unregisterReceiver(dspReceiver);
            dspReceiver = null;
        }

        if (appReceiver != null && context != null) {
            context.unregisterReceiver(appReceiver);
            appReceiver = null;
        }
    }

    /**
     * 按广告类型通知AdDisplayController
     *
     * @param adEntity 广告信息对象ZZAdEntity
     */
    private void releaseDspResource(ZZAdEntity adEntity) {
        // Only dspType 1, 2 and 3 are counted, as banner, interstitial and splash. Null entities
        // and any other type are ignored.
        if (adEntity != null) {
            switch (adEntity.getDspType()) {
                case 1: // 横幅广告
                    AdDisplayController.getInstance(context).recordBannerShown();

                    break;
                case 2: // 插屏广告
                    AdDisplayController.getInstance(context).recordScreenShown();

                    break;
                case 3: // 开屏广告
                    AdDisplayController.getInstance(context).recordSplashShown();

                    break;
                default:

                    break;
            }
        }
    }

    /**
     * 回收DspAdManager类所有资源
     */
    public void recycle() {
        DspLog.info("DSP", "<回收>调用DspAdManager类资源回收方法.");

        // Only receivers are released; the singleton, its cache and the ad managers remain, and
        // calling init again registers a new app receiver.
        unregisterReceivers();
    }
}
