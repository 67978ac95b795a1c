/*
 * Loads one ad from a configured source and reports the outcome to a single listener. loadAd
 * stores the download settings, config and listener in fields, then calls the subclass's requestAd
 * on a background thread. responseCallback reads those same fields, so it only reports correctly
 * once loadAd has set them. On a JSON reply it uses a parser from createParser to parse the reply,
 * keeps only the first ad, calls onAdLoaded, and then downloads that ad's resources before it
 * calls onResourceLoaded. Subclasses supply the request, the headers, the parser and the name used
 * in log lines.
 */
package com.zz.sdk.core.common.dsp;

import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DspAdManager;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.DspStatReporter;
import com.bytedance.bdtracker.HttpUtils;
import com.bytedance.bdtracker.TaskExecutor;

import android.content.Context;

import com.bytedance.bdtracker.DspConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class DspAdLoader {
    /**
     * Each code names a failure point reported through onError: 10001 means the reply is not a
     * JSONObject, 10002 means no ad was parsed, 10003 means parsing or onAdLoaded threw, 10004
     * means an empty response and 10005 means a request error.
     */
    protected static int ERROR_INVALID_FORMAT = 10001;
    protected static int ERROR_PARSE = 10002;
    protected static int ERROR_PROCESS = 10003;
    protected static int ERROR_REQUEST = 10004;
    public static int ERROR_EXCEPTION = 10005;

    protected DspConfig configInfo;
    /**
     * Set by each loadAd call and read later by responseCallback, so a second loadAd on the same
     * instance replaces the values an earlier, still pending, response will use.
     */
    private long downloadTimeout;
    private long downloadRetryInterval;
    private DspAdManager.LoadCallback loadListener;

    /**
     * A single handler instance for this loader; it reads configInfo, loadListener and the
     * download settings as they stand when the response arrives, not as they were when the request
     * was made.
     */
    protected HttpUtils.ResultCallback responseCallback = new HttpUtils.ResultCallback() {
        @Override
        public void onResponse(Object response) {
            // The instanceof check already rejects null. The reply is turned back into a string
            // and parsed into a new JSONObject before it reaches the parser.
            if (response != null && response instanceof JSONObject) {
                ZZAdEntity zzAdEntity = null;
                try {
                    // 处理响应广告信息
                    DspResponseParser parser = createParser();
                    parser.parseResponse(new JSONObject(DataUtils.toTrimmedString(response)));
                    List<ZZAdEntity> zzAdEntities = parser.parseAds(getContext(), configInfo);
                    // A null or empty list is treated as a parse failure below; any ads after the
                    // first are dropped.
                    zzAdEntity = zzAdEntities != null && !zzAdEntities.isEmpty() ? zzAdEntities.get(0) : null;
                    // 广告信息解析结束
                    if (zzAdEntity == null) {
                        DspLogger.error("DSP", "<DSP拉取>" + getDspName() + "广告响应的广告信息为空, 根据响应的数据生成ZZAdEntity对象为空, 响应信息::->" + DataUtils.toTrimmedString(response));
                        if (loadListener != null) {
                            loadListener.onError(ERROR_PARSE);
                        }
                        return;
                    }
                    DspLogger.info("DSP", "<DSP拉取>" + getDspName() + "[" + (configInfo != null ? configInfo.getDspId() : "null") + "]响应广告数据::->" + DataUtils.toTrimmedString(response));
                    if (loadListener != null) {
                        loadListener.onAdLoaded(zzAdEntity);
                    }
                } catch (Throwable throwable) {
                    DspLogger.warn2("DSP", "<DSP拉取>" + getDspName() + "[" + (configInfo != null ? configInfo.getDspId() : "null") + "]广告响应的广告信息处理异常, 响应信息::->" + DataUtils.toTrimmedString(response), throwable);
                    if (loadListener != null) {
                        loadListener.onError(ERROR_PROCESS);
                    }
                    return;
                }
                // zzAdEntity cannot be null here, because both the null case and the exception
                // case return early. The stop flag is checked before the download and again
                // afterwards, since it can change while the download runs.
                if (!zzAdEntity.isStopResDownload()) {
                    DspStatReporter.reportImageDownload(getContext(), zzAdEntity);
                    // 下载广告素材
                    zzAdEntity.downloadAdResource(getContext(), downloadTimeout, downloadRetryInterval);
                    // Only status 2 counts as success. In the default branch the listener gets no
                    // onError or onResourceLoaded call; the failure or abort is only logged and
                    // reported.
                    switch (zzAdEntity.getResDownloadStatus()) {
                        case 2://已下载过广告图片资源
                            DspStatReporter.reportImageDownloadSuccess(getContext(), zzAdEntity);
                            // 图片下载成功，再次检查是否终止，终止时不回调
                            if (!zzAdEntity.isStopResDownload()) {
                                if (loadListener != null) {
                                    loadListener.onResourceLoaded(zzAdEntity);
                                }
                            }
                            break;
                        default:
                            if (!zzAdEntity.isStopResDownload()) {
                                DspLogger.error("DSP", "<DSP展示>加载" + getDspName() + "广告图片资源失败, 丢弃该广告.");
                                DspStatReporter.reportImageDownloadFail(getContext(), zzAdEntity);
                            } else { // 下载结束，终止时不回调
                                DspLogger.error("DSP", "<DSP展示>加载" + getDspName() + "广告图片资源终止, 丢弃该广告.");
                                DspStatReporter.reportAbandon(getContext(), zzAdEntity, null);
                            }
                            break;
                    }
                }
            } else {
                DspLogger.error2("DSP", "<DSP拉取>" + getDspName() + "响应广告失败," + getDspName() + "[" + (configInfo != null ? configInfo.getDspId() : "null") + "]广告返回的广告数据非JSONObject类型[" + response + "].");
                if (loadListener != null) {
                    loadListener.onError(ERROR_INVALID_FORMAT);
                }
            }
        }

        @Override
        public void onEmptyResponse(Object response) {
            DspLogger.error2("DSP", "<DSP拉取>请求" + getDspName() + "广告数据失败::->" + DataUtils.toTrimmedString(response));
            if (loadListener != null) {
                loadListener.onError(ERROR_REQUEST);
            }
        }

        @Override
        public void onError(String e) {
            DspLogger.error2("DSP", "<DSP拉取>请求" + getDspName() + "广告数据异常::->" + e);
            if (loadListener != null) {
                loadListener.onError(ERROR_EXCEPTION);
            }
        }
    };

    public void loadAd(long downloadTimeout, long downloadRetryInterval, final DspConfig dspConfigInfo, DspAdManager.LoadCallback loadListener) {
        // If any argument is missing, the call logs and returns without notifying the listener,
        // and no request is made.
        if (getContext() == null || dspConfigInfo == null || loadListener == null) {
            DspLogger.error2("DSP", "<DSP拉取>请求" + getDspName() + "广告数据失败, 请求接口参数Context[" + getContext() + "]或dspConfigInfoEntity[" + dspConfigInfo + "]或ILoadAdvertDataListener[ " + loadListener + "]为null.");
            return;
        }
        this.downloadTimeout = downloadTimeout;
        this.downloadRetryInterval = downloadRetryInterval;
        this.configInfo = dspConfigInfo;
        this.loadListener = loadListener;
        // The URL is read from the configInfo field when the task runs, not from the parameter, so
        // a later loadAd that runs before this task can change which URL is requested.
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                String url = configInfo.getRequestUrl();
                requestAd(url);
            }
        });
    }

    protected abstract void requestAd(String url);

    protected Context getContext() {
        return DspAdManager.getInstance().getContext();
    }

    protected abstract Map<String, String> getRequestHeaders();

    protected abstract DspResponseParser createParser();

    protected abstract String getDspName();

    /**
     * Default hooks return their input unchanged and do nothing; subclasses can override them to
     * rewrite an ad's URLs or to act on a parsed entity.
     */
    public String processString(ZZAdEntity adEntity, String url) {
        return url;
    }

    public List<String> processStringList(ZZAdEntity adEntity, List<String> urls) {
        return urls;
    }

    public Map<Long, List<String>> processStringMap(ZZAdEntity adEntity, Map<Long, List<String>> urlMap) {
        return urlMap;
    }

    public void onEntityParsed(ZZAdEntity adEntity) {

    }
}
