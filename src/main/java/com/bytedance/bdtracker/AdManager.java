/*
 * Entry point that sets up the ad layer and opens the splash ad. getInstance stores a static
 * context on its first call, and every other method here uses that context. init starts a
 * background request that fetches the public IP, then initializes the other ad modules with the
 * same context. showSplashAd hands a root layout and listener to AdFacade. getInstance must be
 * called before init or requestDomainConfig, or those methods use a null context.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lorsatix.showcontrol.AdLogger;
import com.ixrator.app.ui.activity.SplashScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告适配层入口
 */
public class AdManager {
    public static AdManager instance = null;
    private static Context appContext;

    private AdManager() {
    }

    /**
     * Creates the singleton lazily and without synchronization. Only the first call's context is
     * kept, so later calls with a different context still get the first one.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
            appContext = context;
        }
        return instance;
    }


    /**
     * 初始化操作
     */
    public void init() {
        AdLogger.debug("初始化广告模块");
        /**
         * 配置公网IP
         */
        requestDomainConfig();
        // The domain request runs on a background thread, so the module setup below starts before
        // the public IP is known.
        AppContext.init(appContext);
        DspAdManager.getInstance().init(appContext);
        DspAdManager2.reportInitInfo(appContext);
        AppDownloadManager.init();
        AdFacade.releaseAd();
    }

    /**
     * 初始请求域名配置
     */
    public void requestDomainConfig() {
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Builds the request body from device identifiers and the protocol version. A
                // JSONException is only printed, so the request still goes out with whatever keys
                // were added before the failure.
                JSONObject object = new JSONObject();
                try {
                    object.put("imei", DeviceInfoUtils.getDeviceId(appContext));
                    object.put("imsi", DeviceInfoUtils.getMacAddress(appContext));
                    object.put("mid", DeviceInfoUtils.getMid(appContext));
                    object.put("appid", DeviceInfoUtils.getProductKey(appContext));
                    object.put("version", AdConstants.PROTOCOL_VERSION);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = DataUtils.toTrimmedString(object);
                DspLogger.info("DSP_CONFIG", "<DSP配置>" + "DSP配置信息请求链接[http://config.example/domain/domainConfig.do], 参数::->" + params);
                // The error and empty-response callbacks only log; only onResponse changes any
                // state.
                HttpUtils.postAsyncWithHeaders(appContext, null, "http://config.example/domain/domainConfig.do", params, new HttpUtils.ResultCallback() {
                    @Override
                    public void onError(String errorMessage) {
                        AdLogger.debug("[配置公网IP onException]  " + errorMessage);
                    }

                    @Override
                    public void onEmptyResponse(Object o) {
                        AdLogger.debug("[配置公网IP onFailed]  " + o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        // Only a JSONObject response is used. optString returns an empty string
                        // when "ip" is missing, and that still replaces any earlier value of
                        // publicIp.
                        if (o != null && o instanceof JSONObject) {
                            try {
                                /**
                                 * 获取公网IP
                                 */
                                SplashScreenActivity.publicIp = ((JSONObject) o).optString("ip");
                                AdLogger.debug("[配置公网IP onSuccess]  " + SplashScreenActivity.publicIp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 开屏广告
     *
     * @param rootView
     * @param listener
     */
    public void showSplashAd(RelativeLayout rootView, AdFacade.AdEventListener listener) {
        // Forwards the root view and listener with fixed numeric arguments; AdFacade decides what
        // they select.
        AdFacade.showAd(rootView, 0, 0, 3, listener);
    }
}
