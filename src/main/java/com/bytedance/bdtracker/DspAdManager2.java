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

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DspAdManager2 {

    private static final int SDK_INITED_FLAG = 1;

    private static DspAdManager2 instance;
    private String ip;
    private int initSdkVersion;
    private long lastUploadTime;

    private static void createInstance() {
        if (instance == null) {
            synchronized (DspAdManager2.class) {
                if (instance == null) {
                    instance = new DspAdManager2();
                }
            }
        }
    }

    public static void init(Context context) {
        createInstance();
        Logger.error("<DSP>初始化广告模块");

        instance.initSdkVersion = PropertiesStore.getInt(context, "init_sdk_version", 0);
        instance.reportInitInfo(context);

        AppOpenMonitor.getInstance(context);
        DspAdManager3.getInstance().init(context);
        AppDownloadManager3.init();
        DspAdFacade.closeAllAds();
        instance.fetchIpAddress(context);
    }

    private DspAdManager2() {
        TaskExecutor4.init();
    }


    public static void showSplashAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<开屏>调用显示DSP广告信息接口.");

        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        DspAdFacade.showAd(layout, 0, 0L, 3, new DspAdFacade.DspAdCallback() {
            @Override
            public void onAdShown(String dspPkg, Bundle dspAdInfo) {
                Logger.info("<开屏>加载DSP广告信息完成:{}, {}", dspPkg, dspAdInfo);

                if (dspAdInfo == null) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    return;
                }

                ZZAdEntity adEntity = (ZZAdEntity) dspAdInfo.getSerializable("zzAdEntity");
                if (adEntity == null || adEntity.getDspType() != 3) {

                    Logger.error("<开屏>加载DSP广告信息错误:{}", (adEntity != null ? adEntity.getDspType() : "NULL"));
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
            public void onAdFailed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<开屏>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    public static void showInterstitialAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<插屏>调用显示DSP广告信息接口.");

        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        DspAdFacade.showAd(layout, 0, 0L, 2, new DspAdFacade.DspAdCallback() {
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
            public void onAdFailed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<插屏>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    public static void showBannerAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<横幅>调用显示DSP广告信息接口.");

        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        DspAdFacade.showAd(layout, 0, 0L, 1, new DspAdFacade.DspAdCallback() {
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
            public void onAdFailed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<横幅>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    public static void showInfoFlowAd(final Activity activity, final ViewGroup container, final AdManager2.AdListener listener) {
        Logger.info("<信息流>调用显示DSP广告信息接口.");

        final RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        DspAdFacade.showAd(layout, 0, 0L, 4, new DspAdFacade.DspAdCallback() {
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
            public void onAdFailed(String dspPkg, Bundle dspAdInfo) {
                Logger.error("<信息流>加载DSP广告信息失败:{}", dspPkg, dspAdInfo);
                if (listener != null) {
                    listener.onAdFailed(-1, "error");
                }
            }
        });
    }

    // Reports device info (first run only) and SDK info, at most once every 300000 ms, until SDK info succeeds.
    private void reportInitInfo(final Context context) {
        if (initSdkVersion == SDK_INITED_FLAG) {
            return;
        }
        if (!TimeUtils.isIntervalElapsed(lastUploadTime, 300000L)) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }

        instance.lastUploadTime = TimeUtils.currentTimeMillis();

        TaskExecutor4.execute(new Runnable() {
            @Override
            public void run() {
                if (instance.initSdkVersion <= 0) {
                    String deviceJson = StringUtils2.toJsonString(buildDeviceInfoJson(context));
                    String deviceUrl = DeviceInfo6.getServerUrl("/ps/userMobileInfo.do");
                    Logger.info("<初始化>通过Url:{} 上报设备信息:{}", deviceUrl, deviceJson);

                    if (TextUtils.isEmpty(deviceUrl) || TextUtils.isEmpty(deviceJson)) {
                        return;
                    }
                    if (TextUtils.isEmpty(postInitData(context, deviceUrl, deviceJson))) {
                        Logger.error("<初始化>上报设备信息失败.");
                        return;
                    }
                }

                String sdkInfoJson = StringUtils2.toJsonString(buildSdkInfoJson(context));
                String sdkUrl = DeviceInfo6.getServerUrl("/ps/userSdkInfo.do");
                Logger.info("<初始化>通过Url:{} 上报SDK信息:{}", sdkUrl, sdkInfoJson);

                if (TextUtils.isEmpty(sdkUrl) || TextUtils.isEmpty(sdkInfoJson)) {
                    return;
                }
                if (TextUtils.isEmpty(postInitData(context, sdkUrl, sdkInfoJson))) {
                    Logger.error("<初始化>上报SDK信息失败.");
                    return;
                }

                instance.initSdkVersion = SDK_INITED_FLAG;
                PropertiesStore.putInt(context, "init_sdk_version", instance.initSdkVersion);
            }
        });
    }

    private static String postInitData(Context context, String url, String data) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) {
            Logger.error("<初始化>上报初始化数据失败, 上报的Context:{} 或Url:{} 或数据:{} 为空.", context, url, data);
            return null;
        }

        try {
            Map<String, String> entity = new HashMap<>();
            entity.put("data", PayloadCodec.encode(data));
            entity.put("checkSum", String.valueOf(PayloadCodec.checksum(data)));

            String resp = DspHttpClient.requestSync(context, null, url, 1, entity, true);
            return resp;
        } catch (Throwable e) {
            Logger.error("<初始化>上报初始化数据失败, 处理上报业务时异常, 上传的Url:{}, 数据:{}, {}", url, data, e);
        }
        return null;
    }

    private static JSONObject buildDeviceInfoJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", DeviceInfo6.getMid(context));
            jsonObject.put("appid", DeviceInfo6.getSdkTag(context));
            jsonObject.put("channelId", DeviceInfo6.getSdkName(context));
            jsonObject.put("subChannelId", DeviceInfo6.getSdkVersion(context));
            jsonObject.put("model", DeviceInfo6.getModel());
            jsonObject.put("release", DeviceInfo6.getOsVersion());
            jsonObject.put("sdkInt", DeviceInfo6.getSdkInt());
            jsonObject.put("romName", DeviceInfo6.getCpuName());
            jsonObject.put("romVersion", DeviceInfo6.getCpuModel());

            int[] size = DeviceInfo6.getScreenSize(context);
            jsonObject.put("width", (size.length > 0 ? size[0] : -1));
            jsonObject.put("height", (size.length > 1 ? size[1] : -1));

            jsonObject.put("cn", DeviceInfo6.getCpuCoreCount());
            jsonObject.put("cpuSpeed", DeviceInfo6.getCpuMaxFreq());
            jsonObject.put("version", "2.4.5");
            jsonObject.put("sysVersion", DeviceInfo6.getBuildDisplay());
            return jsonObject;
        } catch (Throwable e) {
            Logger.error("<初始化>创建上报设备信息接口上行参数异常:{}", e);
            return null;
        }
    }

    private static JSONObject buildSdkInfoJson(Context context) {
        if (context == null) {
            Logger.error("<初始化>创建上报SDK信息上行参数失败, Context为空.");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", DeviceInfo6.getMid(context));
            jsonObject.put("channelId", DeviceInfo6.getSdkName(context));
            jsonObject.put("subChannelId", DeviceInfo6.getSdkVersion(context));
            jsonObject.put("appid", DeviceInfo6.getSdkTag(context));
            String pkgName = context.getPackageName();
            PackageInfo packageInfo = PackageUtils2.getPackageInfo3(context, pkgName);
            ApplicationInfo appInfo = (packageInfo != null ? packageInfo.applicationInfo : null);

            jsonObject.put("pkgName", pkgName);
            jsonObject.put("verName", PackageUtils2.getVersionName(packageInfo));
            jsonObject.put("verCode", String.valueOf(PackageUtils2.getVersionCode(packageInfo)));

            jsonObject.put("internalType", 0);
            jsonObject.put("internalPath", (appInfo != null ? appInfo.sourceDir : ""));
            jsonObject.put("internalCI", -1);
            jsonObject.put("pVersion", "SDK_V1.0.0");
            jsonObject.put("pVerCode", 1);
            jsonObject.put("imei", DeviceInfo6.getImei(context));
            jsonObject.put("imsi", DeviceInfo6.getImsi(context));
            jsonObject.put("version", "2.4.5");
            jsonObject.put("sysVersion", DeviceInfo6.getBuildDisplay());

            jsonObject.put("baseVer", PackageUtils2.getVersionName(packageInfo));
            jsonObject.put("instlPermiss", DeviceInfo6.hasInstallPermission(context));
            jsonObject.put("sysSign", DeviceInfo6.isSystemApp(context));
            jsonObject.put("sdkInt", DeviceInfo6.getSdkInt());
            jsonObject.put("space", DeviceInfo6.getTotalMemory());
            jsonObject.put("activeType", (appInfo == null ? 0 : (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))));
            jsonObject.put("userSpace", DeviceInfo6.getAvailableMemory());
            jsonObject.put("runMem", DeviceInfo6.getUptime());
            jsonObject.put("lastMem", DeviceInfo6.getStorageSize(context));
            return jsonObject;
        } catch (Throwable e) {
            Logger.error("<初始化>创建上报SDK信息接口上行参数异常:{}", e);
            return null;
        }
    }

    public void fetchIpAddress(final Context context) {
        TaskExecutor4.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonRoot = new JSONObject();
                try {
                    jsonRoot.put("imei", DeviceInfo6.getImei(context));
                    jsonRoot.put("imsi", DeviceInfo6.getImsi(context));
                    jsonRoot.put("mid", DeviceInfo6.getMid(context));
                    jsonRoot.put("appid", DeviceInfo6.getSdkTag(context));
                    jsonRoot.put("version", "2.4.5");
                } catch (Throwable e) {
                    Logger.error("<DSP>创建获取IP上行参数异常.", e);
                }
                String json = StringUtils2.toJsonString(jsonRoot);
                Logger.info("<DSP>获取IP请求链接:{}, 参数:{}", "http://config.example/domain/domainConfig.do", json);

                DspHttpClient.post(context, null, "http://config.example/domain/domainConfig.do", json, new DspHttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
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
                    public void onFailure(Object result) {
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

    public static String getIp() {
        return (instance != null ? instance.ip : "");
    }


}
