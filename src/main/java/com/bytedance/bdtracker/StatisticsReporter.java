/*
 * Records ad lifecycle events in two ways: most report methods store a statistic record, and many
 * also fire the tracking links the ad entity carries for that event. Each public method drops a
 * null entity, logs the event, and usually ends in sendStatistic, which turns the entity into
 * JSON, passes it through StringUtils2.convert and stores it with StatisticsDao2 under a short
 * event code. Where links exist, the method reads them from the entity, lets the adapter from
 * DspAdManager3.createDspAdapter rewrite them when one is returned, and passes them to sendUrls or
 * sendUrlMap. sendUrlMap sleeps on the calling thread for any delays, then queues one
 * TaskExecutor4 task per link that sends a GET or POST through DspHttpClient.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.net.NetException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no mutable state of its own; the only state these
 * methods change is the click and download flags and the event time written onto the entity passed
 * in.
 */
public class StatisticsReporter {

    /**
     * One log tag for every message in this class, so all reporting output can be filtered
     * together.
     */
    private static final String TAG = "DSP_STATISTICS";

    /**
     * Event codes handed to StatisticsDao2.addStatistics as the event type of each stored record;
     * each report method uses exactly one of them.
     */
    private static final String TAG_FAIL = "FAIL";
    private static final String TAG_REQ = "REQT";
    private static final String TAG_PULL = "PULL";
    private static final String TAG_PDOWM = "PDOWM";
    private static final String TAG_PDOWM_SUCCESS = "PDOWMS";
    private static final String TAG_PDOWM_FAIL = "PDOWMF";
    private static final String TAG_ABAN = "ABAN";
    private static final String TAG_SHOW = "SHOW";
    private static final String TAG_CLICK = "CLICK";
    private static final String TAG_JUMP = "JUMP";
    private static final String TAG_DOWN = "DOWN";
    private static final String TAG_DOWN_SUCCESS = "DOWNS";
    private static final String TAG_DOWN_FAIL = "DOWNF";
    private static final String TAG_INSTLL = "INSTL";
    private static final String TAG_INSLS = "INSLS";
    private static final String TAG_INSLF = "INSLF";
    private static final String TAG_OPEN = "OPEN";
    private static final String TAG_DSER = "DSER";
    private static final String TAG_DSERF = "DSERF";
    private static final String TAG_DSERS = "DSERS";

    /**
     * Close events are stored only as statistic records; neither method below sends any tracking
     * link.
     */
    private static final String TAG_CANCEL = "CANCEL";
    private static final String TAG_AUTO_CLOSE = "AUTOC";

    /**
     * Keys of the JSON link envelope that buildRequestJson writes and sendUrlMap reads back to
     * pick the request method, target and body.
     */
    private static final String urlKey = "Url";
    private static final String param = "Param";
    private static final String requestMethod = "RequestMethod";

    /**
     * Only an exact "POST" in the envelope selects a POST; any other method text, including the
     * empty string, falls through to GET.
     */
    private static final String postMode = "POST";
    private static final String getMode = "GET";

    public static void reportCancel(Context context, ZZAdEntity adInfo) {
        // Logs and drops a null entity; otherwise only the statistic is stored, with no links
        // sent.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_CANCEL + ", 点击关闭按钮]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_CANCEL + ", 点击关闭按钮], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_CANCEL, adInfo);
    }

    public static void reportAutoClose(Context context, ZZAdEntity adInfo) {
        // Unlike the other reports, a null entity returns here without any log line.
        if (adInfo == null) {
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_AUTO_CLOSE + ", 关闭广告], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_AUTO_CLOSE, adInfo);
    }

    public static void reportFail(Context context, ZZAdEntity adInfo) {
        // Statistic only; this event carries no tracking links.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_FAIL + ", 忽略安装]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_FAIL + ", 忽略安装], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_FAIL, adInfo);
    }

    /**
     * 上报请求广告上报
     */
    public static void reportRequest(Context context, AdConfig4 adConfig, int groupType, long groupId) {
        // Checks the config instead of an entity, since the request is reported before any ad
        // entity exists.
        if (adConfig == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_REQ + ", 请求广告]失败, Dsp配置信息对象为空.");
            return;
        }
        // The synthetic entity carries only the config, group type and group id, so the stored
        // record holds just those fields and defaults for the rest.
        ZZAdEntity adInfo = new ZZAdEntity();
        adInfo.setDspConfigInfo(adConfig);
        adInfo.setGroupType(groupType);
        adInfo.setGroupId(groupId);
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_REQ + ", 请求广告], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_REQ, adInfo);
    }

    /**
     * 上报请求广告成功上报
     *
     * @param adInfo 广告信息对象
     */
    public static void reportPull(Context context, ZZAdEntity adInfo) {
        // Statistic only; the entity's link lists are not read for this event.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_PULL + ", 请求广告成功]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_PULL + ", 请求广告成功], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_PULL, adInfo);
    }

    /**
     * 上报广告图片下载
     *
     */
    public static void reportPdownload(Context context, ZZAdEntity adInfo) {
        // The three image-download reports store a statistic record each and send no links.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_PDOWM + ", 广告图片下载]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_PDOWM + ", 广告图片下载], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_PDOWM, adInfo);
    }

    /**
     * 上报广告图片下载成功
     *
     */
    public static void reportPdownloadSuccess(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_PDOWM_SUCCESS + ", 广告图片下载成功]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_PDOWM_SUCCESS + ", 广告图片下载成功], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_PDOWM_SUCCESS, adInfo);
    }

    /**
     * 上报广告图片下载失败
     *
     */
    public static void reportPdownloadFail(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_PDOWM_FAIL + ", 广告图片下载失败]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_PDOWM_FAIL + ", 广告图片下载失败], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_PDOWM_FAIL, adInfo);
    }

    /**
     * 上报广告放弃
     *
     * @param adInfo 广告信息对象
     */
    public static void reportAbandon(Context context, ZZAdEntity adInfo, AdConfig4 adConfig) {
        // Proceeds when either argument is present. With adInfo null and a config given, a bare
        // entity holding only that config is built; when both are given, adConfig is ignored.
        if (adInfo == null && adConfig == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_ABAN + ", 广告放弃]失败, 广告信息对象为空.");
            return;
        }
        if (adInfo == null) {
            adInfo = new ZZAdEntity();
            adInfo.setDspConfigInfo(adConfig);
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_ABAN + ", 广告放弃], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_ABAN, adInfo);
    }

    /**
     * 上报广告展示上报
     *
     * @param adInfo 广告信息对象
     */
    public static void reportShow(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_SHOW + ", 广告展示]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_SHOW + ", 广告展示], 广告信息::->" + getDspAdInfo(adInfo));
        // The event time is stamped on the entity before the adapter receives it, so any rewriting
        // that reads it sees this moment.
        adInfo.setEventTime(System.currentTimeMillis());

        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        // Show links come as a map keyed by delay in milliseconds, unlike the plain lists of the
        // other events, so staggered impression links are possible.
        Map<Long, List<String>> urlMap = adInfo.getEventShowUrlMap();
        if (adapter != null) {
            // The adapter may return a different map or null; sendUrlMap returns at once on null
            // or empty.
            urlMap = adapter.transformTextMap(adInfo, urlMap);
        }
        // sendUrlMap sleeps on this thread for the largest delay before returning, so the
        // statistic below is stored only after all waits, and the caller is blocked for that long.
        sendUrlMap(context, urlMap);
        sendStatistic(context, TAG_SHOW, adInfo);
    }

    /**
     * 上报广告点击上报
     *
     * @param adInfo 广告信息对象
     */
    public static void reportClick(Context context, ZZAdEntity adInfo) {

        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_CLICK + ", 广告点击]失败, 广告信息对象为空.");
            return;
        }

        // A second click on the same entity returns here with no links and no record. The flag is
        // set before anything is sent, so a failed send still counts as the click, and nothing in
        // this class clears it.
        if (adInfo.isClicked) {
            DspLog.error(TAG, "<DSP统计>已经点击过了,不在上传点击节点事件");
            return;
        }
        adInfo.isClicked = true;

        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_CLICK + ", 广告点击], 广告信息::->" + getDspAdInfo(adInfo));
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventClickUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_CLICK, adInfo);
    }

    /**
     * 上报deeplink广告点击上报
     *
     * @param adInfo 广告信息对象
     */
    public static void reportDeepLinkClick(Context context, ZZAdEntity adInfo) {
        // Deep-link clicks fire their links only: no statistic is stored and the event time is not
        // stamped.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[无, 广告DeepLink点击]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[无, 广告DeepLink点击], 广告信息::->" + getDspAdInfo(adInfo));
        // Same adapter step as the other list events; a null adapter leaves the entity's list as
        // it is.
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventClickDeepLinkUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
    }

    /**
     * 上报打开app上报---点击已安装的广告时, 才上传
     */
    public static void reportOpenApp(Context context, ZZAdEntity adInfo) {
        // Only sends the open-app links; no statistic is stored for this event.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[无, 打开应用---(点击已安装的广告时, 才上传)]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[无, 打开应用---(点击已安装的广告时, 才上传)], 广告信息::->" + getDspAdInfo(adInfo));
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventOpenUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
    }

    /**
     * 上报点击Url跳转事件上报
     *
     * @param adInfo 广告信息对象
     */
    public static void reportJump(Context context, ZZAdEntity adInfo) {
        // Statistic only; jump events have no link list here.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_JUMP + ", 点击Url跳转]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_JUMP + ", 点击Url跳转], 广告信息::->" + getDspAdInfo(adInfo));
        sendStatistic(context, TAG_JUMP, adInfo);
    }

    /**
     * 上报下载上报(开始下载上报)
     *
     * @param adInfo 广告信息对象
     */
    public static void reportDownload(Context context, ZZAdEntity adInfo) {

        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_DOWN + ", 开始下载]失败, 广告信息对象为空.");
            return;
        }

        // Works like the click guard: the flag is set before sending, so only the first
        // start-download report per entity sends links and stores a record.
        if (adInfo.isDwonLoaded) {
            DspLog.error(TAG, "<DSP统计>已经点击过了,不在上传下载节点事件");
            return;
        }
        adInfo.isDwonLoaded = true;

        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_DOWN + ", 开始下载], 广告信息::->" + getDspAdInfo(adInfo));
        adInfo.setEventTime(System.currentTimeMillis());

        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventStartDownloadUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_DOWN, adInfo);
    }

    /**
     * 上报下载成功上报
     *
     * @param adInfo 广告信息对象
     */
    public static void reportDownloadSuccess(Context context, ZZAdEntity adInfo) {
        // Download, install, activation and second-request reports below share one shape: stamp
        // time, adapt the event's list, send links, then store the statistic under the event's
        // code.
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_DOWN_SUCCESS + ", 应用下载成功]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_DOWN_SUCCESS + ", 应用下载成功], 广告信息::->" + getDspAdInfo(adInfo));
        // Time is stamped first so the adapter and the stored JSON both carry the moment of this
        // event.
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventDownloadSuccessUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_DOWN_SUCCESS, adInfo);
    }

    /**
     * 上报下载失败上报
     *
     * @param adInfo 广告信息对象
     */
    public static void reportDownloadFail(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_DOWN_FAIL + ", 下载失败]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_DOWN_FAIL + ", 下载失败], 广告信息::->" + getDspAdInfo(adInfo));
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventDownloadFailUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_DOWN_FAIL, adInfo);
    }

    /**
     * 上报安装上报(开始安装)
     *
     * @param adInfo          广告信息对象
     * @param needReportEvent 是否同时上报开始安装的监控链接
     */
    public static void reportInstall(Context context, ZZAdEntity adInfo, boolean needReportEvent) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_INSTLL + ", 开始安装]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_INSTLL + ", 开始安装], 广告信息::->" + getDspAdInfo(adInfo));
        // When false, the start-install links and the time stamp are skipped, but the statistic is
        // still stored.
        if (needReportEvent) {
            adInfo.setEventTime(System.currentTimeMillis());
            BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
            List<String> urls = adInfo.getEventStartInstallUrlList();
            if (adapter != null) {
                urls = adapter.transformTextList(adInfo, urls);
            }
            sendUrls(context, urls);
        }
        sendStatistic(context, TAG_INSTLL, adInfo);
    }

    /**
     * 上报安装完成
     *
     * @param adInfo 广告信息对象
     */
    public static void reportInstallSuccess(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_INSLS + ", 安装成功]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_INSLS + ", 安装成功], 广告信息::->" + getDspAdInfo(adInfo));
        // The install-success links are read from their own list on the entity, separate from the
        // start-install list.
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventInstallSuccessUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_INSLS, adInfo);
    }

    /**
     * 上报安装失败
     *
     * @param adInfo 广告信息对象
     */
    public static void reportInstallFail(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_INSLF + ", 安装失败]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_INSLF + ", 安装失败], 广告信息::->" + getDspAdInfo(adInfo));
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventInstallFaildUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_INSLF, adInfo);
    }

    /**
     * 上报应用激活
     *
     * @param adInfo 广告信息对象
     */
    public static void reportActive(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_OPEN + ", 应用激活(打开)]失败, 广告信息对象为空.");
            return;
        }
        DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_OPEN + ", 应用激活(打开)], 广告信息::->" + getDspAdInfo(adInfo));
        // Activation stamps the time, fires the activation links and stores the record under the
        // OPEN code.
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventActiveUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_OPEN, adInfo);
    }

    /**
     * 上报二次请求
     */
    public static void reportDsecond(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_DSER + ", 二次请求]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_DSER + ", 二次请求], 广告信息::->" + getDspAdInfo(adInfo));
        // The second-request event and its failure and success variants each read their own link
        // list from the entity.
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventDSecondReqUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_DSER, adInfo);
    }

    /**
     * 上报二次请求失败
     */
    public static void reportDsecondFail(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_DSERF + ", 二次请求失败]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_DSERF + ", 二次请求失败], 广告信息::->" + getDspAdInfo(adInfo));
        // Failure variant; its links come from the failure list of the second request.
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventDSecondReqFailUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_DSERF, adInfo);
    }


    /**
     * 上报二次请求成功
     */
    public static void reportDsecondSuccess(Context context, ZZAdEntity adInfo) {
        if (adInfo == null) {
            DspLog.error(TAG, "<DSP统计>添加统计节点[" + TAG_DSERS + ", 二次请求成功]失败, 广告信息对象为空.");
            return;
        }
        DspLog.info(TAG, "<DSP统计>添加统计节点[" + TAG_DSERS + ", 二次请求成功], 广告信息::->" + getDspAdInfo(adInfo));
        // Success variant; same flow with the success list and the DSERS code.
        adInfo.setEventTime(System.currentTimeMillis());
        BaseDspAdLoader adapter = DspAdManager3.createDspAdapter(adInfo.getDspId());
        List<String> urls = adInfo.getEventDSecondReqSuccessUrlList();
        if (adapter != null) {
            urls = adapter.transformTextList(adInfo, urls);
        }
        sendUrls(context, urls);
        sendStatistic(context, TAG_DSERS, adInfo);
    }


    /**
     * 上报广告信息到统计数据库
     *
     * @param eventType 事件类型
     * @param info      广告信息对象
     */
    private static void sendStatistic(Context context, String eventType, ZZAdEntity info) {
        // Serialises the whole entity, converts the text with StringUtils2 and stores it with the
        // event code. Writing the record is left to the DAO, so no network call happens here.
        String json = ZZAdEntity.generateJsonObjectToDB(info);
        String text = StringUtils2.convert(json);
        StatisticsDao2.getInstance().addStatistics(text, eventType);
    }

    private static void sendUrls(Context context, List<String> urls) {
        // Wraps a list under delay 0 so it is sent with no wait. A null or empty list leaves the
        // map null, which sendUrlMap drops.
        Map<Long, List<String>> map = null;
        if (urls != null && !urls.isEmpty()) {
            map = new HashMap<>();
            map.put(0l, urls);
        }
        sendUrlMap(context, map);
    }


    /**
     * 上报监控链接事件数据
     *
     * @param map 监控链接事件数据信息(键为上报前的等待时长, 单位ms)
     */
    private static void sendUrlMap(final Context context, Map<Long, List<String>> map) {
        // Nothing to send: returns before any sleep or task.
        if (map == null || map.isEmpty()) {
            return;
        }
        // A TreeMap orders entries by ascending delay, and empty or null link lists are left out.
        // Example: {500:[a], 0:[b], 200:[c]} runs b at once, sleeps 200 ms and runs c, then sleeps
        // 300 ms and runs a.
        Map<Long, List<String>> sorted = new TreeMap<>();
        for (Map.Entry<Long, List<String>> entry : map.entrySet()) {
            if (entry != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        // Total time already slept, so each later entry sleeps only the difference between its
        // delay and this value.
        long waited = 0;
        for (Map.Entry<Long, List<String>> entry : sorted.entrySet()) {
            List<String> urls = null;
            if (entry != null) {
                urls = entry.getValue();
            }
            if (urls == null || urls.isEmpty()) {
                continue;
            }
            long sleep = entry.getKey().longValue();
            // The wait runs on the calling thread, before this entry's links are queued. A delay
            // of 0 or less queues the links at once. With several keys, the entries run in
            // ascending delay order, and each waits only the time left after the previous one.
            if (sleep > waited) {
                try {
                    // An interrupted or failed sleep is logged and the loop goes on; waited still
                    // advances, so later entries do not wait again for the skipped time.
                    Thread.sleep(sleep - waited);
                } catch (Exception ex) {
                    DspLog.printStackTrace(ex);
                }
                waited = sleep;
            }
            for (final String url : urls) {
                // Each link becomes its own task, so one slow or failing link does not hold up the
                // others, and the network call runs off the calling thread.
                TaskExecutor4.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Empty link strings produce no request.
                        if (!TextUtils.isEmpty(url)) {
                            String url1 = url;
                            String method = getMode;
                            String param = null;
                            try {
                                // If the text parses as JSON, each missing key becomes the empty
                                // string: a missing method gives GET, and a missing Url leaves the
                                // target empty.
                                JSONObject json = new JSONObject(url);
                                method = json.optString(requestMethod, "");
                                url1 = json.optString(urlKey, "");
                                param = json.optString(StatisticsReporter.param, "");
                            } catch (Throwable ex) {
                                // not JSON: the whole text is a GET url
                            }
                            try {
                                DspLog.warnWithThrowable(TAG, "<DSP统计>上报监控事件数据::->" + "监控链接[" + url1 + "], " +
                                        "请求方式[" + method + "], 请求参数[" + param + "].");
                                String responseString = null;
                                // The POST branch sends the envelope's Param as the body; the GET
                                // branch passes null and sends only the target.
                                if (postMode.equals(method)) {
                                    responseString = DspHttpClient.requestSync(context, null, url1, 1, param, false);
                                } else {
                                    responseString = DspHttpClient.requestSync(context, null, url1, 0, null, false);
                                }
                                // An empty or null response is logged as a failure; the link is
                                // not retried or requeued.
                                DspLog.info(TAG, "<DSP统计>监控数据上报" + (TextUtils.isEmpty(responseString) ? "失败[" + responseString + "]" : "成功") + ", " +
                                        "上报方式[" + method + "], 上报链接[" + url1 + "], 参数[" + param + "]");
                            } catch (ConnectException ex) {
                                // Every failure is caught and logged inside the task, down to
                                // Throwable below, so nothing escapes to the executor.
                                DspLog.errorWithThrowable(TAG, "<DSP统计>上报监控事件数据异常::->" + "监控链接[" + url1 + "], " +
                                        "请求方式[" + method + "], 请求参数[" + param + "].", ex);
                            } catch (NetException ex) {
                                DspLog.errorWithThrowable(TAG, "<DSP统计>上报监控事件数据异常::->" + "监控链接[" + url1 + "], " +
                                        "请求方式[" + method + "], 请求参数[" + param + "].", ex);
                            } catch (IOException ex) {
                                DspLog.errorWithThrowable(TAG, "<DSP统计>上报监控事件数据异常::->" + "监控链接[" + url1 + "], " +
                                        "请求方式[" + method + "], 请求参数[" + param + "].", ex);
                            } catch (IllegalAccessException ex) {
                                DspLog.errorWithThrowable(TAG, "<DSP统计>上报监控事件数据异常::->" + "监控链接[" + url1 + "], " +
                                        "请求方式[" + method + "], 请求参数[" + param + "].", ex);
                            } catch (OutOfMemoryError ex) {
                                DspLog.errorWithThrowable(TAG, "<DSP统计>上报监控事件数据异常::->" + "监控链接[" + url1 + "], " +
                                        "请求方式[" + method + "], 请求参数[" + param + "].", ex);
                                // After logging an out-of-memory error, a garbage collection is
                                // requested before the task ends.
                                System.gc();
                            } catch (Throwable ex) {
                                DspLog.errorWithThrowable(TAG, "<DSP统计>上报监控事件数据异常::->" + "监控链接[" + url1 + "], " +
                                        "请求方式[" + method + "], 请求参数[" + param + "].", ex);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the envelope that sendUrlMap reads, with the method always set to POST. Example: url
     * "u" and param "a=1" give {"RequestMethod":"POST","Url":"u","Param":"a=1"}; a null param
     * drops that key, and sendUrlMap then posts an empty body.
     */
    public static String buildRequestJson(String url, String param) {
        JSONObject json = new JSONObject();
        try {
            json.put(requestMethod, "POST");
            json.put(urlKey, url);
            json.put(StatisticsReporter.param, param);
        } catch (Exception ex) {
            DspLog.printStackTrace(ex);
        }
        return json.toString();
    }

    /**
     * 格式化广告触摸点
     *
     * @param touchPoint 广告触摸点
     * @return 广告触摸点[str]
     */
    public static String describeTouchPoints(Map<String, Integer> touchPoint) {
        // Reads eight fixed keys for press and release, absolute and relative, X and Y; a missing
        // key prints as "null". A null or empty map gives "".
        if (touchPoint != null && !touchPoint.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("按下时的绝对横[X]坐标:").append(touchPoint.get("DX_A")).append(", ");
            buffer.append("按下时的绝对纵[Y]坐标:").append(touchPoint.get("DY_A")).append(", ");
            buffer.append("按下时的相对横[X]坐标:").append(touchPoint.get("DX_R")).append(", ");
            buffer.append("按下时的相对纵[Y]坐标:").append(touchPoint.get("DY_R")).append(", ");
            buffer.append("离开屏幕时的绝对横[X]坐标:").append(touchPoint.get("UX_A")).append(", ");
            buffer.append("离开屏幕时的绝对纵[Y]坐标:").append(touchPoint.get("UY_A")).append(", ");
            buffer.append("离开屏幕时的相对横[X]坐标:").append(touchPoint.get("UX_R")).append(", ");
            buffer.append("离开屏幕时的相对纵[Y]坐标:").append(touchPoint.get("UY_R"));
            return buffer.toString();
        }
        return "";
    }

    /**
     * 格式化广告信息
     *
     * @param adInfo 广告信息对象
     * @return 格式化后的广告信息
     */
    private static String getDspAdInfo(ZZAdEntity adInfo) {
        // Builds the one-line ad summary used in every log line above; a null entity gives "NULL".
        if (adInfo == null) {
            return "NULL";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("DspId[").append(adInfo.getDspId()).append("], ");
        buffer.append("AppId[").append(adInfo.getAppId()).append("], ");
        buffer.append("AdId[").append(adInfo.getAdId()).append("], ");
        buffer.append("Title[").append(adInfo.getTitle()).append("--" + adInfo.getPackageName()).append("], ");
        buffer.append("ConfigId[").append(adInfo.getConfigId()).append("], ");
        buffer.append("GroupType[").append(adInfo.getGroupType()).append("], ");
        buffer.append("GroupId[").append(adInfo.getGroupId()).append("], ");
        buffer.append("DspType[").append(adInfo.getDspType()).append("], ");
        // Positive action types 3 and 4 print as "2(Apk)", any other positive type as "1(Url)",
        // and zero or negatives print the raw value with the unknown label. Example: 4 gives
        // "2(Apk)", 1 gives "1(Url)", 0 gives "0(未知)".
        String adType = adInfo.getActionType() > 0 ? (adInfo.getActionType() == 3 || adInfo.getActionType() == 4 ? "2(Apk)" : "1(Url)") : (adInfo.getActionType() + "(未知)");
        buffer.append("AdType[").append(adType).append("], ");
        buffer.append("SubDspId[").append(adInfo.getSubDspId()).append("], ");
        buffer.append("SubDspAppId[").append(adInfo.getSubDspAppId()).append("]");
        return buffer.toString();
    }

    /**
     * Returns its argument unchanged, the same reference, with no copy.
     */
    public static String identityString(String name) {
        return name;
    }

    /**
     * Returns the same list reference it was given; changes made through either one are seen by
     * both.
     */
    public static List<String> identityList(List<String> names) {
        return names;
    }

    /**
     * Returns the same map reference it was given, unchanged.
     */
    public static Map<Long, List<String>> identityMap(Map<Long, List<String>> maps) {
        return maps;
    }
}
