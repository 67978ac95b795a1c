/*
 * Runs one ad display cycle at a time from a process-wide singleton. showAd stores the group and
 * listener, arms a 60-second timeout and stamps a millisecond request key. Configs are then
 * filtered by sequence and show time, up to three are drawn by weight, and each is loaded with a
 * staggered delay. The first loader whose resources finish while its key is still current is
 * shown, and the key is reset to 0 so later results are abandoned. Static click handlers send a
 * tap to a deep link, an installed app, a page or an APK download. init must run first, on a
 * Looper thread.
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

import com.lorsatix.showcontrol.ShowController;
import com.zz.sdk.core.banner.BannerManager;
import com.zz.sdk.core.common.dsp.DspAdLoader;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.receiver.AppBroadcastReceiver;
import com.zz.sdk.core.common.receiver.DspBroadcastReceiver;
import com.zz.sdk.core.common.view.DetailWebView;
import com.zz.sdk.core.interstitial.InterstitialAdManager;
import com.zz.sdk.core.splash.SplashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 功能：Dsp广告管理类
 */
public class DspAdManager {
    public static boolean enabled = true;

    /**
     * 上次点击时间, 用于过滤短时间内的多次点击
     */
    public static long lastClickTime;
    /**
     * 广播接收器
     */
    private DspBroadcastReceiver dspReceiver;
    /**
     * 应用操作广播接受器
     */
    private AppBroadcastReceiver appReceiver;
    /**
     * 广告信息实体类缓存集合
     * Key：广告展示标志
     * Value：对应的缓存信息集合
     */
    private volatile Map<String, List<ZZAdEntity>> entityCache;

    /**
     * Banner广告管理类
     */
    private BannerManager bannerManager;
    /**
     * 插屏广告管理类
     */
    private InterstitialAdManager interstitialManager;
    /**
     * 开屏广告管理类
     */
    private SplashManager splashManager;
    public static Activity currentActivity;

    /**
     * 广告Key(广告展示时候的标志，标志一次广告展示, 通过获取系统时间毫秒数获得值, 用于存储广告信息)
     */
    public volatile long requestKey;
    /**
     * Dsp广告请求Key集合
     */
    private List<Long> requestKeys;
    /**
     * 广告位类型(用于上报)
     */
    private int groupType;
    /**
     * 广告组ID
     */
    private long groupId;
    /**
     * 广告事件回调
     */
    private AdFacade.AdEventListener callback;

    /**
     * 实例对象
     */
    private static volatile DspAdManager instance;
    /**
     * Context实例
     */
    private Context context;

    /**
     * 私有默认构造器
     */
    private DspAdManager() {
    }

    /**
     * 单例模式
     *
     * @return 返回DspAdManager实例
     */
    public static DspAdManager getInstance() {
        // The volatile field lets the unlocked first check see a fully built object. The second
        // check inside the lock stops two threads that both saw null from each creating a manager.
        if (null == instance) {
            synchronized (DspAdManager.class) {
                if (null == instance)
                    instance = new DspAdManager();
            }
        }
        return instance;
    }

    /**
     * 递归遍历筛选出符合需求的Dsp
     *
     * @param needCount 需要筛选Dsp数量
     * @param finalList 最终筛选出的Dsp列表
     * @param dspList   外部传入DSP配置信息列表
     * @return 返回筛选出的DSP列表
     */
    public static List<DspConfig> selectDspConfigs(int needCount, List<DspConfig> finalList, List<DspConfig> dspList) {
        // Ends the recursion and returns whatever was picked so far. That is null when the first
        // call gets an empty list or a count below 1. The log prints -1 for a null result list.
        if (needCount <= 0 || null == dspList || dspList.isEmpty()) {
            DspLogger.error2("DSP", "<筛选DSP>随机选择Dsp配置信息列表失败, 已选中的Dsp配置信息数量[" + (finalList != null ? finalList.size() : -1) + "], 要选择的Dsp数量[" + needCount + "]少于1或Dsp配置信息[" + dspList + "]列表为空!");
            return finalList;
        }
        int priority;   //优先级
        // Sorts the caller's list in place by DspConfig's natural order, so the ranges below
        // follow that order. Callers see their list reordered, and later shrunk.
        Collections.sort(dspList);  //对广告优先级进行排序
        DspLogger.debug("DSP", "<筛选DSP>==========根据优先级获取Dsp权重值、开始位置、结束位置等信息================");
        //遍历Dsp列表，计算各个Dsp的取值区间
        int totalSequence = 0;
        int lastEnd = 0;    //前个Dsp结束位置
        for (DspConfig dspConfigInfoEntity : dspList) {
            if (null != dspConfigInfoEntity) {
                priority = dspConfigInfoEntity.getPriority();   //优先级
                // Priorities 5 to 10 set the weight to a power of two, from 1 up to 32, so each
                // step doubles a config's share of the draw. Any other priority keeps the
                // clickLimit the config already carries.
                switch (priority) {
                    case 5:
                        dspConfigInfoEntity.setClickLimit(1);
                        break;
                    case 6:
                        dspConfigInfoEntity.setClickLimit(2);
                        break;
                    case 7:
                        dspConfigInfoEntity.setClickLimit(4);
                        break;
                    case 8:
                        dspConfigInfoEntity.setClickLimit(8);
                        break;
                    case 9:
                        dspConfigInfoEntity.setClickLimit(16);
                        break;
                    case 10:
                        dspConfigInfoEntity.setClickLimit(32);
                        break;
                }
                // totalSequence ends as the sum of all weights, which equals the upper bound of
                // the last range.
                totalSequence += dspConfigInfoEntity.getClickLimit();
                // Ranges are stored in intervalLimit and timesLimit as 1-based inclusive bounds
                // laid end to end. Example: weights 1, 4 and 32 give [1,1], [2,5] and [6,37], with
                // a total of 37.
                dspConfigInfoEntity.setIntervalLimit(lastEnd + 1);   //开始位置
                dspConfigInfoEntity.setTimesLimit(dspConfigInfoEntity.getIntervalLimit() + dspConfigInfoEntity.getClickLimit() - 1);    //结束位置
                DspLogger.debug("DSP", "<筛选DSP>DspId[" + dspConfigInfoEntity.getDspId() + "], 广告位Id[" + dspConfigInfoEntity.getAdsSlotId() + "], 优先级[" + dspConfigInfoEntity.getPriority() + "], 权重值[" + dspConfigInfoEntity.getClickLimit() + "], 取值区间[" + dspConfigInfoEntity.getIntervalLimit() + ", " + dspConfigInfoEntity.getTimesLimit() + "], 前个Dsp结束位置[" + lastEnd + "]");
                lastEnd = dspConfigInfoEntity.getTimesLimit();
            }
        }

        /**生成随机数*/
        DspConfig result = null;
        Random random = new Random();
        // Draws a number from 1 to totalSequence inclusive, so each config's chance equals its
        // weight over the total. With the ranges above, a draw of 25 falls in [6,37] and picks the
        // weight-32 config, a 32 in 37 chance.
        int register = random.nextInt(totalSequence) + 1;
        int upperRegion;
        int lowerRegion;
        // Null entries got no range in this pass, so they are skipped here too. Ranges left from
        // an earlier recursive pass were overwritten above before this scan.
        for (DspConfig dspConfigInfo : dspList) {
            if (null != dspConfigInfo) {
                lowerRegion = dspConfigInfo.getIntervalLimit(); //开始位置
                upperRegion = dspConfigInfo.getTimesLimit();    //结束位置
                if (lowerRegion <= register && upperRegion >= register) {   //检测生成的随机数是否属于当前广告，是则跳出循环
                    result = dspConfigInfo;
                    break;
                }
            }
        }
        DspLogger.debug("DSP", "<筛选DSP>根据总权重值[" + totalSequence + "]生成的随机数[" + register + "]挑选出的Dsp数据:" + (result != null ? result.toString() : "null"));
        // No range holds the draw only when no non-null config was counted, and then the picks so
        // far are returned unchanged.
        if (null == result) {
            return finalList;
        }

        // The result list is created lazily, so the first call may pass null, as loadDspAds does.
        if (null == finalList) {
            finalList = new ArrayList<>();
        }
        // The picked config object itself is added. The returned list therefore shares objects
        // with the input, and they carry the range values set above.
        finalList.add(result);  //添加广告策略信息

        if (finalList.size() >= needCount) {   //已经筛选出需要的Dsp数量
            DspLogger.debug("DSP", "<筛选DSP>筛选Dsp列表完成, 要筛选Dsp数量:[" + needCount + "], 已经筛选出的Dsp数量[" + finalList.size() + "]");
            return finalList;
        }
        // Walks backwards so that removing by index does not shift entries still to be visited.
        // Every config with the picked DSP id is removed, not only the picked object. Configs with
        // a null or empty id are dropped as well.
        for (int i = dspList.size() - 1; i >= 0; i--) { //删除选中的Dsp配置，随后再次进行筛选
            DspConfig recordDsp = dspList.get(i);
            //Id为空或与选中的Dsp相同时删除
            if (null == recordDsp || TextUtils.isEmpty(recordDsp.getDspId()) || recordDsp.getDspId().equals(DataUtils.toTrimmedString(result.getDspId()))) {
                dspList.remove(i);
            }
        }
        DspLogger.debug("DSP", "<筛选DSP>筛选单个Dsp完成, 要筛选Dsp数量:[" + needCount + "], 已经筛选出的Dsp数量[" + finalList.size() + "], 剩余可选择的Dsp配置信息数量:[" + dspList.size() + "].");
        // Recurses on the shrunk list, recomputing weights and ranges from the remaining configs.
        // Example: with needCount 3 and only two distinct DSP ids, the second call empties the
        // list and the third call returns two configs.
        return selectDspConfigs(needCount, finalList, dspList);
    }

    /**
     * 通过Dsp配置信息，判定使用何种DspManager
     *
     * @param dspId 广告位Id
     * @return 返回DSP管理类实例
     */
    public static DspAdLoader getDspManager(String dspId) {
        // The checks run in this order and the first match wins, so an id accepted by several
        // checks goes to the earliest loader. Each call builds a new loader. A null result means
        // the id was not recognised, and callers treat that as having no loader.
        if (Dsp360Provider.isDspId(dspId)) {
            return new Dsp360Provider();
        }
        else if (AdViewDsp.isValidDspId(dspId)) {
            return new AdViewDsp();
        }
        else if (BaiduDspClient.isBaiduDspId(dspId)) {
            return new BaiduDspClient();
        }
        else if (DspSdkAdapterD.isGuangdianSlot(dspId)) {
            return new DspSdkAdapterD();
        }
        else if (IflytekDspAdapter.isIflytekSlot(dspId)) {
            return new IflytekDspAdapter();
        }
        else if (SogouDsp.isSogouDsp(dspId)) {
            return new SogouDsp();
        }
        else if (QijiDsp.isQijiDsp(dspId)) {
            return new QijiDsp();
        }
        else if (DspAdRequest.isValidDspId(dspId)) {
            return new DspAdRequest();
        }
        DspLogger.error2("DSP", "<广告展示>通过DspId[" + dspId + "]无法进行识别!");
        return null;
    }

    /**
     * 点击广告
     *
     * @param zzAdEntity 广告实体信息
     * @param extraInfo  额外事件信息
     */
    public static void handleAdClick(ZZAdEntity zzAdEntity, Map<String, Integer> extraInfo) {
        //防止短时间内连续点击
        long currentTime = System.currentTimeMillis();
        // The interval is measured before lastClickTime is updated, and the update happens even
        // for rejected taps. A steady stream of taps less than 500 ms apart is therefore rejected
        // throughout. Example: taps at 0, 400 and 800 ms accept only the first. The very first tap
        // compares against 0 and passes.
        long clickTimes = currentTime - lastClickTime; //两次点击的间隔
        lastClickTime = System.currentTimeMillis();
        if (clickTimes < 500) {
            //点击过快
            return;
        }

        //获取Context对象并判定Context和广告信息是否为空(不为空时才执行后续流程)
        final Context context = DspAdManager.getInstance().getContext();
        // The context comes from the singleton, so clicks are ignored until init has stored one.
        if (null == context || null == zzAdEntity) {
            DspLogger.error("DSP", "<广告点击>点击的广告信息对象zzAdEntity[" + zzAdEntity + "]或context[" + context + "]为空!");
            return;
        }
        // Coordinates and event time are set on the entity before reportClick, which receives the
        // entity carrying them.
        zzAdEntity.setClickCoordinatesMap(extraInfo);
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspStatReporter.reportClick(context, zzAdEntity);  //上传点击事件

        //获取DSP管理类
        final DspAdLoader loader = getDspManager(zzAdEntity.getDspId());

        /*=================================执行广告点击后相应处理流程=================*/
        //一.使用deepLinke标识跳转
        if (!TextUtils.isEmpty(zzAdEntity.getDeepLink())) {
            // A deep link takes precedence over every other action. The loader from getDspManager
            // may be null for an unknown DSP id, and every use of it checks for null and falls
            // back to the raw string. Here the loader may rewrite the link for this entity before
            // it is opened.
            String deepLink = zzAdEntity.getDeepLink();
            if (null != loader) {
                deepLink = loader.processString(zzAdEntity, zzAdEntity.getDeepLink());
            }
            // openDeepLink's result decides the path. True reports the deep link and the jump and
            // stops. False falls through to the install check and then the action type.
            if (PackageUtils.openDeepLink(context, deepLink)) {
                DspStatReporter.reportDeepLinkClick(context, zzAdEntity);    //上传DeepLink监控
                DspStatReporter.reportJump(context, zzAdEntity); //上报跳转事件
                DspLogger.info("DSP", "<广告点击>点击的广告成功, 使用DeepLinke地址跳转到落地页[" + deepLink + "]成功.");
                return;
            }
            DspLogger.info("DSP", "<广告点击>点击的广告成功, 准备使用DeepLinke地址跳转到落地页[" + deepLink + "]失败.");
        }

        //下载过的应用, 取记录的包名
        if (AppDownloadManager.packageApkPaths.containsKey(zzAdEntity.getDownloadUrl()))
            zzAdEntity.setPackageName(AppDownloadManager.packageApkPaths.get(zzAdEntity.getDownloadUrl()));

        //二.已经安装对应应用
        if (zzAdEntity.isInstalled(context)) {
            // An installed app is opened instead of running the ad's action. The package name may
            // just have been filled from the download map, so an app installed from an earlier
            // download of the same URL is found.
            DspStatReporter.reportOpenApp(context, zzAdEntity); //上传应用打开事件数据(点击广告, 应用已经安装)
            DspLogger.info("DSP", "<点击>点击的广告[" + zzAdEntity.getPackageName() + "]已经安装, 正打开应用中.");
            PackageUtils.launchApp(context, zzAdEntity.getPackageName());   //打开应用
            return;
        }
        //三.根据广告类型执行不同的点击操作
        switch (zzAdEntity.getActionType()) {
            // Action types: 1 opens the processed detail URL in DetailWebView, 2 opens it in the
            // browser, 3 downloads directly, and 4 first resolves the real download link with a
            // second request. Other values are only logged.
            case 1: //1:使用WebView展示落地页
                String passUrl = zzAdEntity.getDetailUrl();
                if (null != loader) {
                    passUrl = loader.processString(zzAdEntity, zzAdEntity.getDetailUrl());
                }
                DspLogger.info("DSP", "<广告点击>点击的广告成功, 使用WebView展示落地页[" + passUrl + "].");
                DspStatReporter.reportJump(context, zzAdEntity); //上报跳转事件
                if (null != loader) {
                    loader.onEntityParsed(zzAdEntity);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is not necessarily
                // an Activity. Only the URL goes into the intent; the entity is handed over
                // through the static DetailWebView.adEntity.
                Intent intent = new Intent(context, DetailWebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", passUrl);
                DetailWebView.adEntity = zzAdEntity;
                context.startActivity(intent);
                break;
            case 2: //2:浏览器打开
                passUrl = zzAdEntity.getDetailUrl();
                if (null != loader) {
                    passUrl = loader.processString(zzAdEntity, zzAdEntity.getDetailUrl());
                }
                DspLogger.info("DSP", "<广告点击>点击的广告成功, 启动浏览器展示落地页[" + passUrl + "].");
                DspStatReporter.reportJump(context, zzAdEntity); //上报跳转事件
                PackageUtils.openInBrowser(context, passUrl);
                break;
            case 3: //3:直接下载安装包
                handleDownload(context, loader, zzAdEntity, extraInfo);  //统一处理下载操作
                break;
            case 4: //4:根据连接，需要二次请求获取下载地址
                // Type 4 needs the second-request URL in downloadUrl. Without one, the tap ends
                // with a log entry and no further request.
                if (TextUtils.isEmpty(zzAdEntity.getDownloadUrl())) {   //二次请求链接为空
                    DspLogger.error2("DSP", "<广告点击>点击下载二次广告失败, 二次请求链接为空.");
                    return;
                }
                if (DspLogger.debugEnabled) {
                    DspLogger.info("DSP", "<广告点击>点击了下载类二次请求广告, 点击链接::->" + zzAdEntity.getDownloadUrl());
                }
                // The second request is a blocking HTTP call, so it and the download that follows
                // run on a background thread. Loader, context, entity and extra info are captured
                // as finals by the runnable.
                TaskExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final String downloadUrl = loader != null
                                ? loader.processString(zzAdEntity, zzAdEntity.getDownloadUrl())
                                : zzAdEntity.getDownloadUrl();
                        // The processed URL is written back into the entity because
                        // handleSecondRequest reads the link from the entity, not from a
                        // parameter.
                        zzAdEntity.setDownloadUrl(downloadUrl);
                        //二次请求获取下载地址
                        if (handleSecondRequest(context, zzAdEntity))
                            //统一处理下载操作
                            handleDownload(context, loader, zzAdEntity, extraInfo);
                    }
                });
                break;
            default:
                DspLogger.error2("DSP", "<广告点击>点击广告[" + zzAdEntity.getDspId() + "]失败, 广告打开类型[" + zzAdEntity.getActionType() + "]不支持.");
                break;
        }
    }

    /**
     * 统一处理下载操作
     *
     * @param context      上下文
     * @param adManager    DSP广告管理类引用
     * @param zzAdEntity   广告实体信息
     * @param extraParams  额外事件信息
     */
    private static void handleDownload(final Context context, final DspAdLoader adManager, final ZZAdEntity zzAdEntity, Map<String, Integer> extraParams) {
        // Called directly for type 3, and from the background task for type 4 once downloadUrl
        // holds the resolved link. A null entity or an empty link only logs. The message says 二次
        // when the entity is still type 4.
        String downloadUrl = zzAdEntity != null ? zzAdEntity.getDownloadUrl() : null;   //下载连接地址
        if (TextUtils.isEmpty(downloadUrl)) {
            DspLogger.error2("DSP", "<广告点击>点击下载" + (zzAdEntity != null && zzAdEntity.getActionType() == 4 ? "二次" : "") + "广告失败, " + (null != zzAdEntity ? "下载链接" : "广告信息对象") + "为空.");
            return;
        }
        try {
            //查询此下载链接是否已经开始执行过安装流程
            DspAdRecord queryInfo = new DspAdRecord();
            queryInfo.setDownloadUrl(downloadUrl);
            // A stored record for this URL means an install was started before. Only the first
            // matching record is used.
            List<DspAdRecord> dspAdInfoEntityList = AdAppInfoDao.getInstance().queryByEntity(queryInfo);
            DspAdRecord dspAdInfoEntity = null;
            if (null != dspAdInfoEntityList && !dspAdInfoEntityList.isEmpty()) {
                dspAdInfoEntity = dspAdInfoEntityList.get(0);
            }
            //已经开始执行过应用安装流程(可能已经安装了应用，也可能没有安装)
            if (null != dspAdInfoEntity) {
                //获取APK包的包名
                String packageName = PackageUtils.getArchivePackageName(context, dspAdInfoEntity.getExtraInfo());  //apk包名
                // The package name is read from the APK whose path the record keeps in extraInfo.
                // If it cannot be read, the code falls through to a fresh download below.
                if (!TextUtils.isEmpty(packageName)) {  //能够获取到应用包名
                    //判定应用是否安装
                    if (TextUtils.isEmpty(zzAdEntity.getPackageName()) && PackageUtils.isAppInstalled(context, packageName)) { //已经安装应用
                        // Reached only when the entity had no package name and the archive's
                        // package is installed. The open-event URLs are processed by the loader
                        // before the report, and the app is launched instead of reinstalled.
                        zzAdEntity.setPackageName(packageName);
                        if (null != adManager) {
                            zzAdEntity.setEventOpenUrlList(adManager.processStringList(zzAdEntity, zzAdEntity.getEventOpenUrlList()));
                        }
                        DspStatReporter.reportOpenApp(context, zzAdEntity); //上传应用打开事件数据(点击广告, 应用已经安装)
                        PackageUtils.launchApp(context, zzAdEntity.getPackageName());
                        DspLogger.info("DSP", "<点击>点击的广告[" + zzAdEntity.getPackageName() + "]已经安装, 正打开应用中.");
                        return;
                    } else {
                        //获取广告信息对象包名
                        if (TextUtils.isEmpty(zzAdEntity.getPackageName())) {
                            // Otherwise the stored APK is installed again. The package name is
                            // filled only when missing, so an existing name on the entity wins.
                            zzAdEntity.setPackageName(packageName);
                        }
                        //应用安装开始事件监控
                        List<String> eventStartInstallUrlList = dspAdInfoEntity.getAdEntity() != null ? dspAdInfoEntity.getAdEntity().getEventStartInstallUrlList() : null;
                        // Monitoring URLs saved with the record take priority. The entity's own
                        // list is processed by the loader only when the record has none. The same
                        // rule applies to the install-failure URLs below.
                        if (null != eventStartInstallUrlList && !eventStartInstallUrlList.isEmpty()) {
                            zzAdEntity.setEventStartInstallUrlList(eventStartInstallUrlList);
                        } else if (null != adManager) {
                            zzAdEntity.setEventStartInstallUrlList(adManager.processStringList(zzAdEntity, zzAdEntity.getEventStartInstallUrlList()));
                        }
                        DspStatReporter.reportInstallStart(context, zzAdEntity, true);  //上传安装开始事件数据
                        // A false return from installApk is reported as a failed install. A true
                        // return goes straight on to the record update.
                        if (!PackageUtils.installApk(context, dspAdInfoEntity.getExtraInfo())) {
                            //应用安装失败事件
                            eventStartInstallUrlList = dspAdInfoEntity.getAdEntity() != null ? dspAdInfoEntity.getAdEntity().getEventInstallFaildUrlList() : null;
                            if (null != eventStartInstallUrlList && !eventStartInstallUrlList.isEmpty()) {
                                zzAdEntity.setEventInstallFaildUrlList(eventStartInstallUrlList);
                            } else if (null != adManager) {
                                zzAdEntity.setEventInstallFaildUrlList(adManager.processStringList(zzAdEntity, zzAdEntity.getEventInstallFaildUrlList()));
                            }
                            DspStatReporter.reportInstallFail(context, zzAdEntity);
                        }

                        //更新应用安装信息
                        if (dspAdInfoEntity.getType() > 0) {
                            DspAdRecord adInfoEntity = new DspAdRecord();
                            adInfoEntity.setType(dspAdInfoEntity.getType());
                            if (dspAdInfoEntity.getStartTime() <= 0) {
                                adInfoEntity.setStartTime(System.currentTimeMillis());
                            }
                            adInfoEntity.setAdJson(DataUtils.toTrimmedString(ZZAdEntity.generateJsonObjectToDB(zzAdEntity)));
                            AdAppInfoDao.getInstance().updateByEntity(adInfoEntity);
                        }
                        // Returns without downloading, since the APK for this URL is already on
                        // disk.
                        return;
                    }
                }
            }
            // Reached when there is no stored record or no readable package name. The loader may
            // rewrite the URL and is notified through onEntityParsed, and then a new download
            // starts.
            String passUrl = zzAdEntity.getDownloadUrl();
            if (null != adManager) {
                passUrl = adManager.processString(zzAdEntity, zzAdEntity.getDownloadUrl());
            }
            DspLogger.info("DSP", "<广告点击>点击的广告成功, 通过下载链接[" + passUrl + "]进行下载.");
            if (null != adManager) {
                adManager.onEntityParsed(zzAdEntity);
            }
            // startDownload gets the processed URL, while the entity keeps its original
            // downloadUrl.
            AppDownloadManager.startDownload(context, passUrl, zzAdEntity);
        } catch (Throwable e) {
            // Any failure, including database or file errors, is logged and not rethrown, so
            // neither the click handler nor the background task sees it.
            DspLogger.warn2("DSP", "点击下载" + (zzAdEntity != null && zzAdEntity.getActionType() == 4 ? "二次" : "") + "广告异常.", e);
        }
    }

    /**
     * 二次请求获取下载地址
     *
     * @return 返回处理结果
     */
    private static boolean handleSecondRequest(Context context, ZZAdEntity zzAdEntity) {
        // Returns true only when the response has a data node with a non-empty dstlink. An empty
        // input link returns false without any report.
        String downloadUrl = zzAdEntity != null ? zzAdEntity.getDownloadUrl() : null;   //下载连接地址
        if (TextUtils.isEmpty(downloadUrl))
            return false;
        try {
            // The attempt is reported before the request. Every later path then sends either a
            // success report or a failure report, including exceptions caught below.
            DspStatReporter.reportSecondRequest(context, zzAdEntity);
            //请求二次请求链接
            String responseDataInfo = HttpUtils.requestSync(DspAdManager.getInstance().getContext(), null, downloadUrl, 1, null, false);
            if (TextUtils.isEmpty(responseDataInfo)) {  //响应数据信息为空
                DspLogger.error2("DSP", "<广告点击>二次请求[" + zzAdEntity.getAdxDspId() + "]失败, 通过链接[" + downloadUrl + "]响应的信息为空.");
                DspStatReporter.reportSecondRequestFail(context, zzAdEntity);
                return false;
            }
            if (DspLogger.debugEnabled) {
                DspLogger.info("DSP", "<广告点击>下载二次请求, 通过链接[" + downloadUrl + "]请求到的数据::->" + responseDataInfo);
            }
            // Malformed JSON throws JSONException, which the catch below treats as a failure.
            JSONObject responseJsonObject = new JSONObject(responseDataInfo);    //响应Json对象
            //判定响应内容是否包含data节点
            if (responseJsonObject.has("data")) {
                JSONObject dataObject = responseJsonObject.optJSONObject("data");
                //clickId(下载接口对应的点击Id)
                String clickId = JsonUtils.getString(dataObject, "clickid");
                //下载地址
                String dstLink = JsonUtils.getString(dataObject, "dstlink");
                // clickid may be empty. Only dstlink decides whether the second request succeeded.
                if (TextUtils.isEmpty(dstLink)) {
                    DspLogger.error2("DSP", "<广告点击>二类请求[" + zzAdEntity.getAdxDspId() + "]失败, 通过链接[" + downloadUrl + "]响应dstlink节点数据为空.");
                    DspStatReporter.reportSecondRequestFail(context, zzAdEntity);
                    return false;
                }
                //存储下载地址
                zzAdEntity.setDownloadUrl(dstLink);    //下载地址
                // Switching the action type to 3 makes the entity a direct download from here on.
                // A later click on the same entity goes straight to handleDownload without a
                // second request.
                zzAdEntity.setActionType(3);    //广告打开类型
                zzAdEntity.setDownClickId(clickId);     //二次动作请求点击Id(下载接口对应点击Id)
                DspStatReporter.reportSecondRequestSuccess(context, zzAdEntity);
            } else {
                DspLogger.error2("DSP", "<广告点击>二类请求[" + zzAdEntity.getAdxDspId() + "]失败, 通过二次请求链接[" + downloadUrl + "]响应数据无data节点, 响应信息::->" + responseDataInfo);
                DspStatReporter.reportSecondRequestFail(context, zzAdEntity);
                return false;
            }
        } catch (Throwable e) {
            DspLogger.warn2("DSP", "<广告点击>二次请求失败, 通过链接[" + downloadUrl + "]二次请求异常.", e);
            DspStatReporter.reportSecondRequestFail(context, zzAdEntity);
            return false;
        }
        return true;
    }


    //==========================================对外统一接口=================================================
    /**
     * 功能：获取对应Key
     */
    public static long getRequestKey() {
        // Reads the key without creating the singleton. 0 means there is no instance, no show in
        // progress, or a show that has just succeeded, failed or picked its winner.
        return null != instance ? instance.requestKey : 0;
    }

    /**
     * 功能：DSP SDK初始化入口
     */
    public void init(Context context) {
        // Looper.myLooper() is null on a thread without a looper, so init refuses such threads. It
        // does not check that the looper is the main one.
        final Looper looper = Looper.myLooper();
        //不能再非UI线程进行初始化操作
        if (looper == null)
            throw new RuntimeException("不能再非UI线程进行初始化操作.");
        // The context is stored before the try block, so it is kept even if a module fails to
        // initialise. registerReceivers and every later null-context check depend on it.
        this.context = context;
        DspLogger.info("DSP", "<初始化>调用DspAdManager.init(" + this.context + ")接口进行初始化.");
        // Inside the try the entity cache is replaced with an empty map, so calling init again
        // drops entities cached for an earlier key.
        try {
            //初始化变量
            entityCache = new HashMap<>();
            //开始初始化各个模块
            TaskExecutor.init();
            // These getInstance calls only force each singleton to be created now, on this thread
            // and in this order. Their results are not kept.
            PrefsStore.getInstance();
            DspConfigLoader.getInstance();
            DspStatisticsUploader.getInstance();
            DspConfigDao.getInstance();
            AdAppInfoDao.getInstance();
            StatisticsDao.getInstance();
            LogInfoDao.getInstance();
            AdInfoStore.getInstance();
            AppDownloadManager.init();
            bannerManager = BannerManager.getInstance();
            interstitialManager = InterstitialAdManager.getInstance();
            splashManager = SplashManager.getInstance();
            //初始化广播接收器
            registerReceivers();
            // registerReceivers has already run by this point. Each init call registers a new pair
            // of receivers and keeps only the latest pair in the fields that release later
            // unregisters.
            AppDownloadManager.checkDownloadedApps();
            DeviceUtils.loadUserAgent(getContext());
        } catch (Throwable e) {
            // Failures are only logged. The context stays set, so later calls pass their
            // null-context checks even if some module did not initialise.
            DspLogger.warn2("DSP", "<异常>调用初始化方法执行异常!", e);
        }
    }

    /**
     * 功能：打开对应应用后的统计回调方法
     * 使用场景：在打开某个应用时候调用该方法
     *
     * @param packageName 应用包名
     */
    public void openApp(String packageName) {
        DspLogger.info("DSP", "<打开应用>调用打开应用接口, 应用包名:" + packageName + ", Context[" + context + "].");
        // Nothing happens until init has stored a context.
        if (null == context) {
            DspLogger.error("DSP", "<打开应用>调用打开应用接口, 未调用初始化方法, Context[" + context + "]为空!");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            DspLogger.error("DSP", "<打开应用>打开应用接口传入的包名为空!");
            return;
        }
        //查询此包名是否已经开始执行过安装流程，若是能查询到此包名的应用安装信息，则认为是广告应用
        DspAdRecord queryInfo = new DspAdRecord();
        queryInfo.setPackageName(packageName);
        // Only packages with a stored install record count as ad apps. Any other package returns
        // without a report.
        List<DspAdRecord> dspAdInfoEntityList = AdAppInfoDao.getInstance().queryByEntity(queryInfo);   //通过包名查询到的广告应用安装信息列表
        if (null == dspAdInfoEntityList || dspAdInfoEntityList.isEmpty()) {
            //广告展示流程未执行过安装流程, 不作为广告应用进行操作监控数据
            return;
        }
        //获取已安装应用包信息
        PackageInfo packageInfo = PackageUtils.getPackageInfo(getContext(), packageName);
        //应用信息
        ApplicationInfo appInfo = null != packageInfo ? packageInfo.applicationInfo : null;
        //应用APK包路径
        String apkPath = appInfo != null ? (TextUtils.isEmpty(appInfo.sourceDir) ? appInfo.publicSourceDir : appInfo.sourceDir) : null;
        //APK包Md5值
        String apkMd5 = appInfo != null ? DspFileUtils.fileMd5(apkPath) : null;
        //使用Md5匹配应用安装信息
        DspAdRecord dspAdInfoEntity = null;
        // Records are matched by comparing the installed APK's MD5 with the value stored in the
        // record's apkPath. When the MD5 is empty, the first non-null record matches. If none
        // matches, the first record is used, and the null check below covers a null there.
        for (DspAdRecord adInfoEntity : dspAdInfoEntityList) {
            if (null == adInfoEntity || !(TextUtils.isEmpty(apkMd5) || apkMd5.equals(adInfoEntity.getApkPath())))
                continue;
            dspAdInfoEntity = adInfoEntity;
            break;
        }
        if (null == dspAdInfoEntity)
            dspAdInfoEntity = dspAdInfoEntityList.get(0);
        if (null != dspAdInfoEntity) {
            //若APK安装信息未执行过安装完成数据上传，则补全
            if (dspAdInfoEntity.getEndTime() <= 0) {
                // An end time of 0 or less means install completion was never reported, so it is
                // sent now, before the activation report.
                DspLogger.info("DSP", "<打开应用>打开的应用为广告应用, 补全应用安装完成数据监控, 应用包名:" + packageName + ".");
                //上传应用安装完成
                DspStatReporter.reportInstallSuccess(getContext(), dspAdInfoEntity.getAdEntity());
            }
            //执行应用数据激活(打开)相关数据监控
            DspLogger.info("DSP", "<打开应用>打开的应用为广告应用, 上传应用激活(打开)数据监控, 从应用信息表中删除该应用信息, 应用包名:" + packageName + ".");
            // After activation the record is deleted and the downloaded APK at extraInfo is
            // removed. A second open of the same package then finds no record and reports nothing.
            DspStatReporter.reportActivate(context, dspAdInfoEntity.getAdEntity());
            //从应用信息表中删除该应用信息
            AdAppInfoDao.getInstance().deleteById(dspAdInfoEntity.getType());
            //清除广告应用下载的包
            DspFileUtils.deleteFile(dspAdInfoEntity.getExtraInfo());
        }
    }

    /**
     * 功能：轮询方法
     */
    public void poll() {
        DspLogger.info("DSP", "<轮询>调用轮询接口, Context[" + context + "].");
        if (null == context) {
            DspLogger.error("DSP", "<轮询>调用轮询接口, 未调用初始化方法, Context[" + context + "]为空!");
            return;
        }
        // Only an expired config triggers a reload, called with -1 as group and no callback, and
        // the app cache is cleaned at the same time.
        if (DspConfigLoader.getInstance().isConfigExpired()) {  //广告配置信息已过期
            //获取DSP配置信息并刷新所有DSP信息
            DspConfigLoader.getInstance().loadConfig(-1, null);
            DspFileUtils.cleanAppCache(getContext());
        }
        // Statistics are uploaded on every poll, whether or not the config was reloaded.
        DspStatisticsUploader.getInstance().upload();   //上传统计数据
    }

    /**
     * 功能：传入页面展示广告
     * 使用场景：页面调起,需要展示广告时候使用。
     *
     * @param frameLayout       用于展示广告的容器布局
     * @param groupType         广告组类型
     * @param groupId           广告组Id
     * @param sequence          展示次序
     * @param adEventCallbackVo 广告事件回调
     */
    public void showAd(RelativeLayout frameLayout, int groupType, long groupId, int sequence, AdFacade.AdEventListener adEventCallbackVo) {
        // Group type, group id and listener are instance fields shared by every load in flight. A
        // new showAd call replaces them for loads still running under an earlier key.
        DspLogger.info("DSP", "<广告展示>调用展示广告接口准备展示广告, 广告展示Key::->" + requestKey + ", groupType:" + groupType + ", groupId:" + groupId + ".");
        if (null == context) {
            DspLogger.error("DSP", "<广告展示>调用展示广告接口准备展示广告, 未调用初始化方法, Context[" + context + "]为空!");
            return;
        }

        this.groupType = groupType;
        this.groupId = groupId;
        this.callback = adEventCallbackVo;

        //当前网络不能用,不展示广告
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            // No network fails at once. The listener was just stored, so onAdFailed reports to it
            // and then clears it.
            onAdFailed("", "网络不可用, GorupType[" + groupType + "], GorupId[" + groupId + "].");
            return;
        }

        //2.移除之前的任务
        TaskExecutor.removeCallbacks(timeoutRunnable);
        //3.发送超时任务
        TaskExecutor.postDelayed(timeoutRunnable, 60000L);
        //4.生成本次请求Key
        requestKey = System.currentTimeMillis();
        //保存信息
        if (requestKeys == null)
            requestKeys = new ArrayList<>();
        // The key is the current time in milliseconds. It becomes the current key in the field and
        // is also kept in requestKeys, and loads proceed only while both still hold it. The
        // 60-second timeout armed just before ends the show unless success or failure removes it
        // first. Removing any earlier timeout keeps only one pending per manager.
        requestKeys.add(requestKey);

        // The key is passed by value, so the callbacks can later compare their own key with the
        // field.
        loadDspConfig(requestKey, frameLayout, sequence);
    }

    /**
     * 功能：加载DSP配置信息并按展示次序过滤
     * @param requestKey    请求Key
     * @param frameLayout   展示广告的容器布局
     * @param sequence      广告展示次序
     */
    private void loadDspConfig(final long requestKey, final RelativeLayout frameLayout, final int sequence) {
        DspLogger.info("DSP", "<广告展示>开始加载组ID[" + requestKey + ", " + requestKeys + ", " + groupId + ", " + sequence + "]对应Dsp配置信息.");
        //1.获取DSP配置信息
        DspConfigLoader.getInstance().loadConfig(groupId, new DspConfigLoader.LoadCallback() {
            @Override
            public void onSuccess(List<DspConfig> dspConfigInfoEntityList) {
                //2.DSP配置列表为空时终止广告展示
                if (null == dspConfigInfoEntityList || dspConfigInfoEntityList.isEmpty()) {
                    onAdFailed(null, "加载组ID[" + groupId + "]对应的DSP配置数据为空, 终止广告展示.");
                    return;
                }

                DspLogger.info("DSP", "<广告展示>加载组ID[" + groupId + "]对应Dsp配置信息成功, 配置信息条数[" + dspConfigInfoEntityList.size() + "].");
                //3.按展示次序过滤
                List<DspConfig> nowDspConfigInfoEntityList = new ArrayList<>();
                for (DspConfig dspConfigInfoEntity : dspConfigInfoEntityList) {
                    // Keeps only configs whose sequence equals the requested display order.
                    if (sequence == dspConfigInfoEntity.getSequence()) {
                        nowDspConfigInfoEntityList.add(dspConfigInfoEntity);
                    }
                }
                // The filtered list may be empty, in which case loadDspAds fails the show.
                loadDspAds(requestKey, frameLayout, nowDspConfigInfoEntityList);
            }

            @Override
            public void onFailure(final int errorCode, String errorMessage) {
                //广告配置信息加载失败
                onAdFailed(null, "加载组ID[" + groupId + "]对应DSP配置数据失败, 终止广告展示(错误代码[" + errorCode + "], 内容[" + errorMessage + "]).");
                // onAdFailed has already reset the field key and the cache entry, and the key is
                // also dropped from requestKeys. Passing a long to remove on a List<Long> boxes it
                // to Long, so it removes by value, not by index.
                if (requestKeys != null && requestKeys.contains(requestKey))
                    requestKeys.remove(requestKey);
            }
        });
    }

    /**
     * 功能：加载DSP广告信息
     * @param requestKey    请求Key
     * @param frameLayout   展示广告的容器布局
     * @param dspConfigInfoEntityList   DSP广告配置列表
     */
    private void loadDspAds(final long requestKey, final RelativeLayout frameLayout, List<DspConfig> dspConfigInfoEntityList) {
        //若配置信息不为空
        if (null != dspConfigInfoEntityList && !dspConfigInfoEntityList.isEmpty()) {
            DspLogger.info("DSP", "<广告展示>开始过滤不在当前展示时间段内Dsp配置信息, Dsp配置信息数量[" + requestKey + ", " + requestKeys + ", " + dspConfigInfoEntityList.size() + "].");

            //遍历进行时间过滤
            List<DspConfig> filterList = new ArrayList<>();
            for (DspConfig config : dspConfigInfoEntityList) {
                //Dsp在有效展示时间段内
                if (null != config && config.isInShowTime()) {
                    filterList.add(config);
                } else if (null != config) {
                    DspLogger.debug("DSP", "<筛选Dsp>Dsp不在有效展示时间段内[" + config.getAvailablePeriod() + "], 忽略该Dsp::->" + config.toString());
                }
            }
            DspLogger.info("DSP", "<广告展示>完成展示时间段过滤, 开始筛选Dsp配置信息, Dsp配置信息数量[" + filterList.size() + "].");
            //挑选Dsp配置列表中的需要的Dsp广告位
            filterList = selectDspConfigs(3, null, filterList);

            // selectDspConfigs has sorted and shrunk filterList in place. It returns a new list of
            // up to three configs, one per DSP id, or null when nothing could be picked.
            if (null != filterList && !filterList.isEmpty()) {
                //数据按照优先级由大至小进行排序
                Collections.sort(filterList, new Comparator<DspConfig>() {
                    @Override
                    public int compare(final DspConfig lhs, final DspConfig rhs) {
                        // Comparing rhs to lhs sorts by descending priority, so the highest
                        // priority gets index 0 and the earliest start.
                        return Integer.valueOf(rhs.getPriority()).compareTo(lhs.getPriority());
                    }
                });
                //遍历请求DSP配置信息对应的广告数据
                DspLogger.info("DSP", "<广告展示>完成Dsp配置信息筛选, 开始遍历请求Dsp配置信息对应的广告数据, Dsp配置信息数量[" + filterList.size() + "], 请求Key::->" + this.requestKey);
                // Loads are staggered 10 s apart and each timeout shrinks by the same amount, so
                // all of them end 30 s after this loop. Index 0 starts at once with 30 s, index 1
                // after 10 s with 20 s, and index 2 after 20 s with 10 s. The 60 s show timeout
                // covers all of them.
                for (int n = 0; n < filterList.size(); n++) {
                    DspConfig dspConfigInfo = filterList.get(n);  //挑选出的Dsp数据
                    loadDspAdWithTimeout(requestKey, frameLayout,
                            n * 10 * 1000,  //开始加载DSP广告资源延时(单位：毫秒)
                            (30 - n * 10) * 1000,   //加载DSP广告资源超时时长(单位：毫秒)
                            dspConfigInfo, getDspManager(dspConfigInfo.getDspId()));
                }
            } else {
                //配置信息错误
                onAdFailed(null, "过滤、筛选完后的Dsp配置信息列表为空!");
                // Same cleanup as a config failure: the listener is told, and the key is cleared
                // from the field, the cache and the list.
                if (requestKeys != null && requestKeys.contains(requestKey))
                    requestKeys.remove(requestKey);
            }
        }
        //获取配置信息列表为空
        else {
            onAdFailed(null, "加载DSP配置数据为空, 终止广告展示.");
            if (requestKeys != null && requestKeys.contains(requestKey))
                requestKeys.remove(requestKey);
        }
    }

    /**
     * 功能：Dsp加载广告调用方法，设置加载广告延时和超时时间
     * 参数说明：
     * dspConfigInfoEntity：服务端下发的Dsp配置信息对象(必填)
     * adManager：用于对应Dsp的管理类对象(必填)
     * loadCallback：相关的回调函数(选填)
     */
    public void loadDspAd(RelativeLayout frameLayout, final long startDelay, final long timeout, final DspConfig dspConfigInfoEntity, final DspAdLoader adManager, final LoadCallback loadCallback) {
        // Entry point for callers that supply a config and a loader directly. It does not compare
        // a key of its own; the cache and the winner step use whatever the field requestKey holds
        // when each callback runs.
        if (null == dspConfigInfoEntity || null == adManager) {
            DspLogger.error("DSP", "<广告展示>加载DSP对应广告信息失败, 调用参数dspConfigInfoEntity[" + dspConfigInfoEntity + "]或adManager[" + adManager + ", " + (null != dspConfigInfoEntity ? dspConfigInfoEntity.toString() : "null") + "]为空!");
            return;
        }
        DspLogger.info("DSP", "<广告展示>开始加载DSP对应广告信息, Dsp配置信息[" + dspConfigInfoEntity.toString() + "]--对应DSP管理类对象[" + adManager + "]--加载资源延时时长[" + startDelay + "]--加载资源超时时长[" + timeout + "]---请求Key[" + requestKey + "].");
        //上报请求事件
        DspStatReporter.reportRequest(getContext(), dspConfigInfoEntity, groupType, groupId);
        //加载DSP对应广告信息
        adManager.loadAd(startDelay, timeout, dspConfigInfoEntity, new LoadCallback() {
            @Override
            public void onAdLoaded(ZZAdEntity zzAdEntity) {
                // The caller's callback is told first, before any validation, so it also sees null
                // or invalid entities.
                if (null != loadCallback) {
                    loadCallback.onAdLoaded(zzAdEntity);
                }
                if (zzAdEntity != null) {
                    // Group type and id are copied from the shared fields onto the entity, so the
                    // pull report and the shown ad carry them.
                    zzAdEntity.setGroupType(groupType);
                    zzAdEntity.setGroupId(groupId);
                }
                //上报拉取信息
                DspStatReporter.reportPull(getContext(), zzAdEntity);
                //判定是否存在对应的广告配置信息
                if (null == zzAdEntity) {   //获取广告配置信息失败
                    DspLogger.error2("DSP", "<广告展示>加载DSP[" + (null != dspConfigInfoEntity ? dspConfigInfoEntity.getDspId() : "null") + "]对应广告信息完成, 返回的广告信息对象为空!");
                    //广告展示失败事件上传
                    DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                    return;
                }
                //广告不可用
                else if (!zzAdEntity.isValidAd(context)) {
                    // An invalid ad is flagged to stop its resource download and reported as
                    // abandoned. It is not cached.
                    zzAdEntity.setIsStopResDownload(true);
                    DspLogger.error("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + "]对应广告信息完成, 广告信息无效, 停止资源加载!");
                    //广告展示失败事件上传
                    DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                    return;
                }
                //完成请求广告配置信息之后流程
                else {
                    DspLogger.info("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + "]对应广告信息完成, 请求Key[" + requestKey + "].");
                    //添加ZZAdEntity数据到缓存列表
                    List<ZZAdEntity> zzAdEntityList = entityCache.get("" + requestKey);
                    if (null == zzAdEntityList) zzAdEntityList = new ArrayList<>();
                    zzAdEntityList.add(zzAdEntity);
                    entityCache.put("" + requestKey, zzAdEntityList);
                }
            }
            @Override
            public void onResourceLoaded(final ZZAdEntity zzAdEntity) {
                // Display counters rise for every non-null entity whose resources finish, even
                // when it is invalid and abandoned below.
                recordDspEvent(zzAdEntity);   /*功能：Dsp SDK广告事件上报接口*/

                if (null != loadCallback) {
                    loadCallback.onResourceLoaded(zzAdEntity);
                }
                if (null == zzAdEntity || !zzAdEntity.isValidAd(context)) {//广告信息为空或无效
                    DspLogger.error("DSP", "<广告展示>加载DSP[" + (null != zzAdEntity ? zzAdEntity.getDspId() : "null") + "]对应广告资源完成, 返回的广告信息对象[" + zzAdEntity + "]为空或广告无效!");
                    //上传异常事件
                    DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                }
                //展示最先完成资源加载的Dsp数据
                else {
                    DspLogger.info("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + "]对应广告资源完成, 准备展示广告, 请求Key[" + requestKey + "].");
                    //删除所有加载完成的广告信息
                    List<ZZAdEntity> zzAdEntityList = entityCache.get("" + requestKey);
                    // The cache entry and the field key are cleared before the ad is shown. Every
                    // other entity cached for the key is recycled; they are compared by identity,
                    // so the winner itself is kept.
                    entityCache.remove("" + requestKey);
                    requestKey = 0;
                    if (null != zzAdEntityList && !zzAdEntityList.isEmpty()) {
                        for (ZZAdEntity entity : zzAdEntityList) {
                            if (null != entity && entity != zzAdEntity) {
                                DspLogger.debug("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + "]对应广告资源完成, 停止其它Dsp广告资源加载, 广告信息::->" + entity.toString());
                                entity.recycle(); //回收其它广告实例
                            }
                        }
                        zzAdEntityList.clear();
                    }
                    zzAdEntity.setGroupType(groupType);
                    zzAdEntity.setGroupId(groupId);
                    // Key 0 is passed, so showEntity finds nothing to remove from requestKeys on
                    // this path.
                    showEntity(0, zzAdEntity, frameLayout);
                }
            }
            @Override
            public void onError(int errorCode) {
                if (null != loadCallback) {
                    loadCallback.onError(errorCode);
                }
                DspLogger.info("DSP", "<广告展示>加载DSP[" + (null != dspConfigInfoEntity ? dspConfigInfoEntity.getDspId() : "null") + "]广告加载异常, 终止广告.");
            }
        });
    }


    /**************************************************************************************************
     * Function:展示广告信息实体对应广告
     * @param zzAdEntity 包含广告信息的实体类(专门用于展示)
     */
    private void showLoadedEntity(final ZZAdEntity zzAdEntity) {
        //判定广告是否为空
        if (null == zzAdEntity) {
            onAdFailed("", "展示广告接口传入的ZZAdEntity为空!");
            return;
        }
        //展示Banner广告
        else if (zzAdEntity.isShowBanner()) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != bannerManager && null != zzAdEntity) {
                        bannerManager.show(zzAdEntity);
                    }
                }
            });
        }
        //展示插屏广告
        else if (zzAdEntity.isShowInterstitial()) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != interstitialManager && null != zzAdEntity) {
                        interstitialManager.show(zzAdEntity);
                    }
                }
            });
        }else{
            //广告类型不支持
            onAdFailed(zzAdEntity.getConfigId(), "展示DspId[" + zzAdEntity.getDspId() + "]广告失败, 不支持的广告类型:" + zzAdEntity.getViewType() + "!");
            return;
        }
        //广告展示成功回调
        onAdSucceeded(zzAdEntity, zzAdEntity.getConfigId(), "展示Dsp[" + zzAdEntity.getDspId() + "]广告成功.");
    }
    /*************************************************************************************************
     * Function:展示广告信息实体对应广告
     * @param requestKey   请求key
     * @param zzAdEntity   包含广告信息的实体类(专门用于展示)
     * @param frameLayout  展示广告的容器布局
     */
    public void showEntity(final long requestKey, final ZZAdEntity zzAdEntity, final RelativeLayout frameLayout) {
        //判定广告是否为空
        if (null == zzAdEntity) {
            // A null entity fails the show. The view-type checks run in the order banner,
            // interstitial, opening, and the first true one decides.
            onAdFailed("", "展示广告接口传入的ZZAdEntity为空!");
            return;
        }
        //展示Banner广告
        else if (zzAdEntity.isShowBanner()) {
            // Drawing is posted to the UI thread. The success callback below runs right after
            // posting, before the posted task has run.
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != bannerManager && null != zzAdEntity) {
                        bannerManager.show(zzAdEntity, frameLayout);
                    }
                }
            });
        }
        //展示插屏广告
        else if (zzAdEntity.isShowInterstitial()) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != interstitialManager && null != zzAdEntity) {
                        interstitialManager.showInLayout(zzAdEntity, frameLayout);
                    }
                }
            });
        }
        //展示开屏广告
        else if(zzAdEntity.isOpeningAd()) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != splashManager && null != zzAdEntity) {
                        splashManager.showInLayout(zzAdEntity, frameLayout);
                    }
                }
            });
        } else {
            //广告类型不支持
            onAdFailed(zzAdEntity.getConfigId(), "展示DspId[" + zzAdEntity.getDspId() + "]广告失败, 不支持的广告类型:" + zzAdEntity.getViewType() + "!");
            return;
        }
        //广告展示成功回调
        onAdSucceeded(zzAdEntity, zzAdEntity.getConfigId(), "展示Dsp[" + zzAdEntity.getDspId() + "]广告成功.");
        // Removes the key by value through Long boxing. Key 0, as passed from loadDspAd, matches
        // nothing.
        if (requestKeys != null && requestKeys.contains(requestKey))
            requestKeys.remove(requestKey);
    }

    /**************************************************************************************************
     * 加载广告超时任务
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 60 s after showAd if neither onAdFailed nor onAdSucceeded has removed it.
            // Loads still running then fail their key check, because the key is reset to 0.
            onAdFailed("", "加载Dsp广告展示超时!");
        }
    };

    /**
     * 广告展示失败处理
     */
    private void onAdFailed(String newPositionId, String msg) {
        //移除之前的任务
        TaskExecutor.removeCallbacks(timeoutRunnable);

        // The listener gets onAdClosed with the message under "msg". Because it is cleared
        // afterwards, a stored listener receives at most one outcome until showAd stores one
        // again.
        if (null != callback) {
            Bundle adEventCallbackMessageData = new Bundle();
            adEventCallbackMessageData.putString("msg", msg);
            callback.onAdClosed(newPositionId, adEventCallbackMessageData);
        }
        // The cache key is built from the field before the field is reset. If a winner already set
        // it to 0, this removes the "0" entry.
        if (null != entityCache)
            entityCache.remove("" + requestKey); //请求Key 所对应的缓存信息
        //重置变量
        requestKey = 0;
        callback = null;
        DspLogger.error("DSP", "<广告展示>展示广告失败::->" + msg);
    }

    /**
     * 广告展示成功处理
     */
    private void onAdSucceeded(ZZAdEntity zzAdEntity, String newPositionId, String msg) {
        //移除之前的任务
        TaskExecutor.removeCallbacks(timeoutRunnable);

        if (null != callback) {
            Bundle adEventCallbackMessageData = new Bundle();
            // The shown entity goes into the bundle under "zzAdEntity" through putSerializable, so
            // ZZAdEntity is Serializable.
            adEventCallbackMessageData.putSerializable("zzAdEntity", zzAdEntity);
            adEventCallbackMessageData.putString("msg", msg);
            callback.onAdShown(newPositionId, adEventCallbackMessageData);
        }
        //重置变量
        requestKey = 0;
        callback = null;
    }

    /**
     * 广告数据加载监听器
     */
    public interface LoadCallback {
        /**
         * 广告信息加载完成
         */
        void onAdLoaded(ZZAdEntity zzAdEntity);

        /**
         * 广告资源加载完成
         */
        void onResourceLoaded(ZZAdEntity zzAdEntity);

        /**
         * 广告加载失败
         *
         * @param errorCode 异常编码
         */
        void onError(int errorCode);
    }

    /**
     * 获取Context对象
     *
     * @return 返回Context实例对象
     */
    public Context getContext() {
        // Logs but still returns null before init, so callers must check the result themselves.
        if (null == this.context) {
            DspLogger.error2("DSP", "<异常>DspAdManager.getContext()返回null.");
        }
        return this.context;
    }

    /**
     * 对应系统广播监听处理
     *
     * @param receiver 广播接收器
     * @param intent   意图对象
     */
    public void onReceive(BroadcastReceiver receiver, Intent intent) {
        // Forwards each broadcast passed in to all three display managers that exist. Each manager
        // decides for itself whether the intent applies to it.
        if(null!=interstitialManager){
            interstitialManager.onReceive(receiver, intent);
        }
        if(null!=bannerManager){
            bannerManager.onSystemBroadcast(receiver, intent);
        }
        //接收闪屏
        if(null!=splashManager){
            splashManager.onReceive(receiver, intent);
        }

        // DetailWebView gets the same broadcast through a static handler, whether or not any
        // manager exists.
        DetailWebView.handleCloseSystemDialog(receiver, intent);
    }

    /**
     * 注册系统广播接收器
     */
    private void registerReceivers() {
        DspLogger.info("DSP", "<初始化>注册广播接收器.");
        appReceiver = new AppBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a package: data URI, so the filter must declare that
        // scheme or it matches nothing.
        filter.addDataScheme("package");
        context.registerReceiver(appReceiver, filter);
        dspReceiver = new DspBroadcastReceiver();
        // Close-system-dialogs broadcasts carry no data, so a filter on the action alone is
        // enough.
        context.registerReceiver(dspReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * 注销系统广播接收器
     */
    private void unregisterReceivers() {
        DspLogger.info("DSP", "<回收>注销广播接收器.");
        // Each receiver is unregistered only if present, and its field is then cleared, so
        // repeated release calls do nothing.
        if (null != dspReceiver && null != context) {
            context.unregisterReceiver(dspReceiver);
            dspReceiver = null;
        }
        if (null != appReceiver && null != context) {
            context.unregisterReceiver(appReceiver);
            appReceiver = null;
        }
    }

    /**
     * Function: 加载DSP广告调用方法，设置加载广告延时和超时时间
     *
     * @param requestKey          请求Key
     * @param frameLayout         用于展示广告的容器布局
     * @param startDelay          加载DSP广告资源延时(单位：毫秒)
     * @param timeout             加载DSP广告资源超时(单位：毫秒)
     * @param dspConfigInfoEntity 服务端下发的Dsp配置信息对象
     * @param adManager           用于对应Dsp的管理类对象
     */
    private void loadDspAdWithTimeout(final long requestKey, final RelativeLayout frameLayout,
                                      final long startDelay, final long timeout,
                                      final DspConfig dspConfigInfoEntity, final DspAdLoader adManager) {
        // A null loader means getDspManager did not recognise the DSP id. That config is skipped
        // while the others still load.
        if (null == dspConfigInfoEntity || null == adManager) {
            DspLogger.error2("DSP", "<广告展示>加载DSP对应广告信息失败, 通过DspId[" + (dspConfigInfoEntity != null ? dspConfigInfoEntity.getDspId() : "配置信息为空") + "]无法进行识别Dsp.");
            return;
        }
        DspLogger.info("DSP", "<广告展示>开始加载DSP对应广告信息, Dsp配置信息[" + requestKey + "," + dspConfigInfoEntity.toString() + "]--对应DSP管理类对象[" + adManager + "]--加载资源延时时长[" + startDelay + "]--加载资源超时时长[" + timeout + "]---请求Key[" + this.requestKey + "].");
        //上报请求事件
        DspStatReporter.reportRequest(getContext(), dspConfigInfoEntity, groupType, groupId);
        //加载DSP对应广告信息
        adManager.loadAd(startDelay, timeout, dspConfigInfoEntity, new LoadCallback() {

            // An entity is kept only while its own key is still the field value and still listed
            // in requestKeys. After a winner or a failure resets the key, late entities are told
            // to stop downloading and are reported as abandoned.
            @Override
            public void onAdLoaded(ZZAdEntity zzAdEntity) {
                //判定是否存在对应的广告配置信息
                if (null == zzAdEntity) {   //获取广告配置信息失败
                    DspLogger.error("DSP", "<广告展示>加载DSP[" + (null != dspConfigInfoEntity ? dspConfigInfoEntity.getDspId() : "null") + "]对应广告信息完成, 返回的广告信息对象为空!");
                    //广告展示失败事件上传
                    DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                    return;
                } else {
                    zzAdEntity.setGroupType(groupType);
                    zzAdEntity.setGroupId(groupId);
                    //上报拉取事件数据
                    DspStatReporter.reportPull(getContext(), zzAdEntity);
                    //判定是否需要展示广告
                    if (DspAdManager.this.requestKey == requestKey && null != requestKeys && requestKeys.contains(requestKey)) {
                        //广告有效
                        if (zzAdEntity.isValidAd(context)) {
                            DspLogger.info("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + ", " + requestKey + ", " + requestKeys + "]对应广告信息完成, 请求Key[" + DspAdManager.this.requestKey + "].");
                            //添加ZZAdEntity数据到缓存列表
                            List<ZZAdEntity> zzAdEntityList = entityCache.get("" + DspAdManager.this.requestKey);
                            if (null == zzAdEntityList) zzAdEntityList = new ArrayList<>();
                            zzAdEntityList.add(zzAdEntity);
                            // The field equals this callback's requestKey here, by the check
                            // above, so the entity lands under its own key.
                            entityCache.put("" + DspAdManager.this.requestKey, zzAdEntityList);
                        } else {
                            zzAdEntity.setIsStopResDownload(true);
                            DspLogger.error("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + "]对应广告信息完成, 广告信息无效, 停止资源加载!");
                            //广告展示失败事件上传
                            DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                            return;
                        }
                    } else {
                        DspLogger.error("DSP", "<广告展示>此次广告展示已经处理完成, 终止加载DspId[" + (dspConfigInfoEntity != null ? dspConfigInfoEntity.getDspId() : "null") + "]广告数据完成之后流程!");
                        zzAdEntity.setIsStopResDownload(true);
                        //广告展示失败事件上传
                        DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                        return;
                    }
                }
            }

            // Same freshness test as onAdLoaded. The first valid completion to pass it wins and
            // resets the key, so completions arriving afterwards fail it.
            @Override
            public void onResourceLoaded(ZZAdEntity zzAdEntity) {
                recordDspEvent(zzAdEntity);   /*功能：Dsp SDK广告事件上报接口*/
                //判定是否需要展示广告
                if (DspAdManager.this.requestKey == requestKey && null != requestKeys && requestKeys.contains(requestKey)) {
                    //广告资源、接口数据存在进入流程
                    if (null != zzAdEntity && zzAdEntity.isValidAd(context)) {
                        DspLogger.info("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + ", " + requestKey + ", " + requestKeys + "]对应广告资源完成, 准备展示广告, 请求Key[" + DspAdManager.this.requestKey + "].");
                        //删除所有加载完成的广告信息
                        List<ZZAdEntity> zzAdEntityList = entityCache.get("" + DspAdManager.this.requestKey);
                        entityCache.remove("" + DspAdManager.this.requestKey);
                        // The key is reset before showEntity runs, so later completions for this
                        // key are abandoned instead of shown.
                        DspAdManager.this.requestKey = 0;
                        if (null != zzAdEntityList && !zzAdEntityList.isEmpty()) {
                            for (ZZAdEntity entity : zzAdEntityList) {
                                if (null != entity && entity != zzAdEntity) {
                                    DspLogger.debug("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() + "]对应广告资源完成, 停止其它Dsp广告资源加载, 广告信息::->" + entity.toString());
                                    entity.recycle(); //回收其它广告实例
                                }
                            }
                            zzAdEntityList.clear();
                        }
                        zzAdEntity.setGroupType(groupType);
                        zzAdEntity.setGroupId(groupId);
                        // The real key is passed this time, so showEntity removes it from
                        // requestKeys after reporting success.
                        showEntity(requestKey, zzAdEntity, frameLayout);
                    } else {
                        DspLogger.error("DSP", "<广告展示>加载DSP[" + (null != zzAdEntity ? zzAdEntity.getDspId() : "null") + "]对应广告资源完成, 返回的广告信息对象[" + zzAdEntity + "]为空或广告无效!");
                        //广告展示失败事件上传
                        DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                    }
                } else {
                    DspLogger.error("DSP", "<广告展示>此次广告展示处理完成, 终止该次[" + requestKey + "]DspId[" + (dspConfigInfoEntity != null ? dspConfigInfoEntity.getDspId() : "null") + "]广告资源加载完成之后流程!");
                    //广告展示失败事件上传
                    DspStatReporter.reportAbandon(getContext(), zzAdEntity, dspConfigInfoEntity);
                    return;
                }
            }

            @Override
            public void onError(int errorCode) {
                // Errors are only logged. The show ends through another DSP's completion or
                // through the 60 s timeout.
                DspLogger.info("DSP", "<广告展示>加载DSP[" + (dspConfigInfoEntity != null ? dspConfigInfoEntity.getDspId() : "null") + "]广告加载异常, 终止广告.");
            }
        });
    }

    /**************************************Dsp事件上报接口***********************************************/


    //按Dsp类型累计展示计数
    private void recordDspEvent(final ZZAdEntity zzAdEntity){
        if(null!=zzAdEntity){
            // DSP types 1, 2 and 3 increase the banner, screen and splash counters. Any other type
            // counts nothing.
            switch (zzAdEntity.getDspType()){
                case 1:
                    ShowController.getInstance(context).increaseBannerCount();
                    break;
                case 2:
                    ShowController.getInstance(context).increaseScreenCount();
                    break;
                case 3:
                    ShowController.getInstance(context).increaseSplashCount();
                    break;
            }
        }
    }

    /********************************************************************************
     * 功能：Dsp SDK回收资源方法
     * */
    public void release() {
        DspLogger.info("DSP", "<回收>调用DspAdManager类资源回收方法.");
        // Only the receivers are released. The singleton, context and cache are kept as they are.
        unregisterReceivers();
    }
}
