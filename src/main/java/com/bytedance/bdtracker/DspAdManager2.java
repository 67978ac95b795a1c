/*
 * Sets up the DSP ad module and shows four ad formats. Each show method asks AdFacade to fill a
 * new RelativeLayout, then attaches that layout to the caller's container on the UI thread. init
 * creates a singleton on first use, runs the init report, starts related managers and begins a
 * background lookup whose result getIp later returns. reportInitInfo posts device info and then
 * SDK info from a background thread. It is gated by a stored flag, a 300000 ms throttle and
 * network availability, and a successful SDK post stores the flag so later calls return at once.
 * The singleton's fields are read and written by static methods and background tasks without
 * locking.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorsatix.showcontrol.ScreenOnManager;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DspAdManager2 {

    /**
     * Value stored under init_sdk_version once the SDK info post succeeds; reportInitInfo returns
     * at its first check while the stored value equals it.
     */
    private static final int SDK_INITED_FLAG = 1;

    /**
     * Created on first use by createInstance; init and reportInitInfo call it before touching
     * instance fields, and getIp copes with it still being null.
     */
    private static DspAdManager2 instance;
    /**
     * Written only by the fetchIpAddress callback from the response's 'ip' member, so it stays
     * null after creation until that request succeeds.
     */
    private String ip;
    /**
     * In-memory copy of the stored flag, reread on each reportInitInfo call; the background task
     * sends device info only while it is 0 or below.
     */
    private int initSdkVersion;
    /**
     * Time of the last report attempt. It is set before the background work runs, so a failed
     * attempt still blocks retries for 300000 ms.
     */
    private long lastUploadTime;
    /**
     * Set only after device info posts successfully, so a retry after a failed SDK post goes
     * straight to SDK info; it lives in memory and resets with the process.
     */
    private boolean deviceInfoReported;

    /**
     * The outer null check skips the class lock once the instance exists. The inner check stops
     * two threads that both passed the first check from each constructing one.
     */
    private static void createInstance() {
        if (instance == null) {
            synchronized (DspAdManager2.class) {
                if (instance == null) {
                    instance = new DspAdManager2();
                }
            }
        }
    }

    /**
     * Must run before the show methods so the managers they depend on are started; the singleton
     * is created first because fetchIpAddress at the end is an instance call.
     */
    public static void init(Context context) {
        createInstance();
        Logger.error("<DSP>初始化广告模块");

        reportInitInfo(context);

        ScreenOnManager.getInstance(context);
        DspAdManager.getInstance().init(context);
        AppDownloadManager.init();
        AdFacade.releaseAd();
        instance.fetchIpAddress(context);
    }

    /**
     * Private so instances come only from createInstance; it initialises TaskExecutor, which
     * reportInitInfo and fetchIpAddress use for background work.
     */
    private DspAdManager2() {
        TaskExecutor.init();
    }


    /**
     * Requests a splash ad by passing slot type 3 to AdFacade.showAd with a fresh layout for it to
     * fill. On success the listener gets onAdLoaded("SDK_0005"), the layout is placed in
     * container, then the listener gets onAdReady with that layout. A null bundle, a missing
     * entity or an entity of another dsp type gives onAdFailed(-1, "no ads"), and onAdClosed gives
     * onAdFailed(-1, "error"). activity must be non-null because its application context is read
     * at once.
     */
    public static void showSplashAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<开屏>调用显示DSP广告信息接口.");

        // Sized to match the parent's width (-1) and wrap its content's height (-2).
        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        AdFacade.showAd(layout, 0, 0L, 3, new AdFacade.AdEventListener() {
            @Override
            public void onAdShown(String dspPkg, Bundle dspAdInfo) {
                Logger.info("<开屏>加载DSP广告信息完成:{}, {}", dspPkg, dspAdInfo);

                // Failure callbacks run on whatever thread AdFacade calls back on; only the
                // success path is posted to the UI thread.
                if (dspAdInfo == null) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                ZZAdEntity adEntity = (ZZAdEntity) dspAdInfo.getSerializable("zzAdEntity");
                // The entity's dsp type must equal the requested slot type, here 3; an entity of
                // type 2, for example, is rejected as no ads.
                if (adEntity == null || adEntity.getDspType() != 3) {

                    Logger.error("<开屏>加载DSP广告信息错误:{}", (adEntity != null ? adEntity.getDspType() : "NULL"));
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                if (activity != null) {
                    // View changes must happen on the UI thread, so attaching the layout and both
                    // success callbacks are posted there together.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // onAdLoaded fires before the layout is attached and onAdReady
                                // after, so a listener sees both stages in that order.
                                listener.onAdLoaded("SDK_0005");
                            }
                            if (container != null) {
                                container.setVisibility(View.VISIBLE);
                                // Clears any earlier content so the container holds only this
                                // layout.
                                container.removeAllViews();
                                container.addView(layout);
                            }
                            if (listener != null) {
                                listener.onAdReady(layout);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClosed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<开屏>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    /**
     * Same flow as showSplashAd with slot type 2; the entity's dsp type must also be 2, and the
     * log prefix marks interstitial ads.
     */
    public static void showInterstitialAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<插屏>调用显示DSP广告信息接口.");

        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        AdFacade.showAd(layout, 0, 0L, 2, new AdFacade.AdEventListener() {
            @Override
            public void onAdShown(String dspPkg, Bundle dspAdInfo) {
                Logger.info("<插屏>加载DSP广告信息完成:{}, {}", dspPkg, dspAdInfo);

                if (dspAdInfo == null) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                ZZAdEntity adEntity = (ZZAdEntity) dspAdInfo.getSerializable("zzAdEntity");
                if (adEntity == null || adEntity.getDspType() != 2) {

                    Logger.error("<插屏>加载DSP广告信息错误:{}", (adEntity != null ? adEntity.getDspType() : "NULL"));
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdLoaded("SDK_0005");
                            }
                            if (container != null) {
                                container.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                                container.addView(layout);
                            }
                            if (listener != null) {
                                listener.onAdReady(layout);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClosed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<插屏>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    /**
     * Same flow as showSplashAd with slot type 1; the entity's dsp type must also be 1, and the
     * log prefix marks banner ads.
     */
    public static void showBannerAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<横幅>调用显示DSP广告信息接口.");

        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        AdFacade.showAd(layout, 0, 0L, 1, new AdFacade.AdEventListener() {
            @Override
            public void onAdShown(String dspPkg, Bundle dspAdInfo) {
                Logger.info("<横幅>加载DSP广告信息完成:{}, {}", dspPkg, dspAdInfo);

                if (dspAdInfo == null) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                ZZAdEntity adEntity = (ZZAdEntity) dspAdInfo.getSerializable("zzAdEntity");
                if (adEntity == null || adEntity.getDspType() != 1) {

                    Logger.error("<横幅>加载DSP广告信息错误:{}", (adEntity != null ? adEntity.getDspType() : "NULL"));
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdLoaded("SDK_0005");
                            }
                            if (container != null) {
                                container.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                                container.addView(layout);
                            }
                            if (listener != null) {
                                listener.onAdReady(layout);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClosed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<横幅>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    /**
     * Same flow as showSplashAd with slot type 4; the entity's dsp type must also be 4, and the
     * log prefix marks info-flow ads.
     */
    public static void showInfoFlowAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<信息流>调用显示DSP广告信息接口.");

        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        AdFacade.showAd(layout, 0, 0L, 4, new AdFacade.AdEventListener() {
            @Override
            public void onAdShown(String dspPkg, Bundle dspAdInfo) {
                Logger.info("<信息流>加载DSP广告信息完成:{}, {}", dspPkg, dspAdInfo);

                if (dspAdInfo == null) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                ZZAdEntity adEntity = (ZZAdEntity) dspAdInfo.getSerializable("zzAdEntity");
                if (adEntity == null || adEntity.getDspType() != 4) {

                    Logger.error("<信息流>加载DSP广告信息错误:{}", (adEntity != null ? adEntity.getDspType() : "NULL"));
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdLoaded("SDK_0005");
                            }
                            if (container != null) {
                                container.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                                container.addView(layout);
                            }
                            if (listener != null) {
                                listener.onAdReady(layout);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClosed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<信息流>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    // Reports device info (first run only) and SDK info, at most once every 300000 ms, until SDK info succeeds.
    // AdManager's init reports through here too.
    static void reportInitInfo(final Context context) {
        // Creates the singleton when this is reached before init has run.
        createInstance();
        // Read from storage on every call, so a flag stored by an earlier run stops reporting
        // before any throttle or network check.
        instance.initSdkVersion = PropertiesStore.getInt(context, "init_sdk_version", 0);
        if (instance.initSdkVersion == SDK_INITED_FLAG) {
            return;
        }
        // With lastUploadTime still 0 the first call passes; a second call made 100000 ms after an
        // attempt returns here.
        if (!TimeUtil.isIntervalElapsed(instance.lastUploadTime, 300000L)) {
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(context)) {
            return;
        }

        // Stamped before the task is queued, so calls arriving while the first report is still in
        // flight are turned away by the throttle.
        instance.lastUploadTime = TimeUtil.currentTimeMillis();

        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A failed device post returns before SDK info is tried, so both reports are
                // attempted again on the next allowed call.
                if (instance.initSdkVersion <= 0 && !instance.deviceInfoReported) {
                    String deviceJson = DataUtils.toTrimmedString(buildDeviceInfoJson(context));
                    String deviceUrl = DeviceInfoUtils.buildUrl("/ps/userMobileInfo.do");
                    Logger.info("<初始化>通过Url:{} 上报设备信息:{}", deviceUrl, deviceJson);

                    // An empty URL or payload ends the attempt without logging an error;
                    // lastUploadTime was already stamped, so the next try waits out the interval.
                    if (TextUtils.isEmpty(deviceUrl) || TextUtils.isEmpty(deviceJson)) {
                        return;
                    }
                    // postInitData returns null on every failure path, so an empty result counts
                    // as failure.
                    if (TextUtils.isEmpty(postInitData(context, deviceUrl, deviceJson))) {
                        Logger.error("<初始化>上报设备信息失败.");
                        return;
                    }
                    instance.deviceInfoReported = true;
                }

                String sdkInfoJson = DataUtils.toTrimmedString(buildSdkInfoJson(context));
                String sdkUrl = DeviceInfoUtils.buildUrl("/ps/userSdkInfo.do");
                Logger.info("<初始化>通过Url:{} 上报SDK信息:{}", sdkUrl, sdkInfoJson);

                if (TextUtils.isEmpty(sdkUrl) || TextUtils.isEmpty(sdkInfoJson)) {
                    return;
                }
                if (TextUtils.isEmpty(postInitData(context, sdkUrl, sdkInfoJson))) {
                    Logger.error("<初始化>上报SDK信息失败.");
                    return;
                }

                // Reached only when the SDK post returned a non-empty response; storing 1 makes
                // every later reportInitInfo call return at its first check.
                instance.initSdkVersion = SDK_INITED_FLAG;
                PropertiesStore.putInt(context, "init_sdk_version", instance.initSdkVersion);
            }
        });
    }

    /**
     * Sends a two-field map: the payload encoded by ChecksumUtils under "data" and a checksum of
     * the plain payload under "checkSum". It returns the response text, or null for a null
     * context, empty url or data, or any Throwable, and callers treat null or empty as failure.
     */
    private static String postInitData(Context context, String url, String data) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) {
            Logger.error("<初始化>上报初始化数据失败, 上报的Context:{} 或Url:{} 或数据:{} 为空.", context, url, data);
            return null;
        }

        try {
            Map<String, String> entity = new HashMap<>();
            entity.put("data", ChecksumUtils.encode(data));
            entity.put("checkSum", String.valueOf(ChecksumUtils.computeChecksum(data)));

            String resp = HttpUtils.requestSync(context, null, url, 1, entity, true);
            return resp;
        } catch (Throwable e) {
            Logger.error("<初始化>上报初始化数据失败, 处理上报业务时异常, 上传的Url:{}, 数据:{}, {}", url, data, e);
        }
        return null;
    }

    /**
     * Builds the device payload. Any Throwable while filling it gives null, which reportInitInfo
     * then sees as an empty payload and abandons the attempt.
     */
    private static JSONObject buildDeviceInfoJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", DeviceInfoUtils.getMid(context));
            jsonObject.put("appid", DeviceInfoUtils.getProductKey(context));
            jsonObject.put("channelId", DeviceInfoUtils.getChannelId(context));
            jsonObject.put("subChannelId", DeviceInfoUtils.getSdkVersion(context));
            jsonObject.put("model", DeviceInfoUtils.getModel());
            jsonObject.put("release", DeviceInfoUtils.getOsVersion());
            jsonObject.put("sdkInt", DeviceInfoUtils.getSdkInt());
            jsonObject.put("romName", DeviceInfoUtils.getCpuModel());
            jsonObject.put("romVersion", DeviceInfoUtils.getKernelVersion());

            // Missing entries fall back to -1; an empty array, for example, gives width -1 and
            // height -1.
            int[] size = DeviceInfoUtils.getScreenSize(context);
            jsonObject.put("width", (size.length > 0 ? size[0] : -1));
            jsonObject.put("height", (size.length > 1 ? size[1] : -1));

            jsonObject.put("cn", DeviceInfoUtils.getCpuCoreCount());
            jsonObject.put("cpuSpeed", DeviceInfoUtils.getCpuMaxFrequency());
            jsonObject.put("version", "2.4.5");
            jsonObject.put("sysVersion", DeviceInfoUtils.getBuildDisplay());
            return jsonObject;
        } catch (Throwable e) {
            Logger.error("<初始化>创建上报设备信息接口上行参数异常:{}", e);
            return null;
        }
    }

    private static JSONObject buildSdkInfoJson(Context context) {
        // A null context returns null before any lookup, so reportInitInfo skips the SDK post.
        if (context == null) {
            Logger.error("<初始化>创建上报SDK信息上行参数失败, Context为空.");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", DeviceInfoUtils.getMid(context));
            jsonObject.put("channelId", DeviceInfoUtils.getChannelId(context));
            jsonObject.put("subChannelId", DeviceInfoUtils.getSdkVersion(context));
            jsonObject.put("appid", DeviceInfoUtils.getProductKey(context));
            String pkgName = context.getPackageName();
            PackageInfo packageInfo = PackageUtils.getPackageInfo(context, pkgName);
            // appInfo is null when the package lookup fails; the fields derived from it then fall
            // back to an empty path and an activeType of 0.
            ApplicationInfo appInfo = (packageInfo != null ? packageInfo.applicationInfo : null);

            jsonObject.put("pkgName", pkgName);
            jsonObject.put("verName", PackageUtils.getVersionName(packageInfo));
            jsonObject.put("verCode", String.valueOf(PackageUtils.getVersionCode(packageInfo)));

            jsonObject.put("internalType", 0);
            jsonObject.put("internalPath", (appInfo != null ? appInfo.sourceDir : ""));
            jsonObject.put("internalCI", -1);
            jsonObject.put("pVersion", "SDK_V1.0.0");
            jsonObject.put("pVerCode", 1);
            jsonObject.put("imei", DeviceInfoUtils.getDeviceId(context));
            jsonObject.put("imsi", DeviceInfoUtils.getMacAddress(context));
            jsonObject.put("version", "2.4.5");
            jsonObject.put("sysVersion", DeviceInfoUtils.getBuildDisplay());

            jsonObject.put("baseVer", PackageUtils.getVersionName(packageInfo));
            jsonObject.put("instlPermiss", DeviceInfoUtils.hasInstallPermission(context));
            jsonObject.put("sysSign", DeviceInfoUtils.isSystemSigned(context));
            jsonObject.put("sdkInt", DeviceInfoUtils.getSdkInt());
            jsonObject.put("space", DeviceInfoUtils.getTotalMemory());
            // Stores integer 0 when appInfo is missing. Otherwise it stores a boolean that is true
            // when the system or updated-system flag is set, so the JSON value's type depends on
            // the case.
            jsonObject.put("activeType", (appInfo == null ? 0 : (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))));
            jsonObject.put("userSpace", DeviceInfoUtils.getAvailableMemory());
            jsonObject.put("runMem", DeviceInfoUtils.getBootTime());
            jsonObject.put("lastMem", DeviceInfoUtils.getUsedStorage(context));
            return jsonObject;
        } catch (Throwable e) {
            Logger.error("<初始化>创建上报SDK信息接口上行参数异常:{}", e);
            return null;
        }
    }

    /**
     * Queues a background task that posts identifiers and product info to a fixed config address,
     * then stores the returned 'ip' on this instance. Empty responses and errors are only logged
     * and leave ip unchanged.
     */
    public void fetchIpAddress(final Context context) {
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonRoot = new JSONObject();
                // If building the parameters fails, the error is logged and the partly filled
                // object is still sent.
                try {
                    jsonRoot.put("imei", DeviceInfoUtils.getDeviceId(context));
                    jsonRoot.put("imsi", DeviceInfoUtils.getMacAddress(context));
                    jsonRoot.put("mid", DeviceInfoUtils.getMid(context));
                    jsonRoot.put("appid", DeviceInfoUtils.getProductKey(context));
                    jsonRoot.put("version", "2.4.5");
                } catch (Throwable e) {
                    Logger.error("<DSP>创建获取IP上行参数异常.", e);
                }
                String json = DataUtils.toTrimmedString(jsonRoot);
                Logger.info("<DSP>获取IP请求链接:{}, 参数:{}", "http://config.example/domain/domainConfig.do", json);

                HttpUtils.postAsyncWithHeaders(context, null, "http://config.example/domain/domainConfig.do", json, new HttpUtils.ResultCallback() {
                    @Override
                    public void onResponse(Object result) {
                        // Only a JSONObject result is read; optString gives an empty string when
                        // 'ip' is absent, and that empty string replaces any earlier value.
                        if (result != null && result instanceof JSONObject) {
                            try {
                                JSONObject jsonObject = (JSONObject) result;
                                ip = jsonObject.optString("ip");
                                Logger.error("<DSP>获取IP地址完成:{}", ip);
                            } catch (Throwable e) {
                                Logger.error("<DSP>获取IP地址异常:{}", e);
                            }
                        }
                    }

                    @Override
                    public void onEmptyResponse(Object result) {
                        Logger.error("<DSP>获取IP地址失败:{}", result);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Logger.error("<DSP>获取IP地址异常:{}", errMsg);
                    }
                });
            }
        });

    }

    /**
     * Returns an empty string before the singleton exists, and null after creation until
     * fetchIpAddress has stored a value.
     */
    public static String getIp() {
        return (instance != null ? instance.ip : "");
    }


}
