/*
 * Records advertising lifecycle events for one ad entity: request, pull, image download, show,
 * click, download, install, activation, second request and the close events. Most public report
 * methods reject a null entity, log a description of it, and then either only store the event or
 * first send the entity's monitoring links and then store it. Before sending, the links are handed
 * to the loader that DspAdManager returns for the entity's DSP id, if there is one. Sending goes
 * through sendUrlMap, which moves off the main thread, waits by ascending delay keys and queues
 * one background HTTP request per link. Stored rows come from saveStatEvent, which serializes the
 * entity and passes the event code to StatisticsDao.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.lorsatix.showcontrol.AdLogger;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.dsp.DspAdLoader;
import com.zz.sdk.framework.net.NetException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * DSP统计数据上报
 */
public class DspStatReporter {

    /**
     * These three keys define the JSON form of a monitoring link. buildPostRequestJson writes them
     * and sendUrlMap reads them back, so renaming one without the other turns POST links into GET
     * requests.
     */
    private static final String REQUEST_METHOD_KEY = "RequestMethod";
    private static final String POST_METHOD = "POST";
    private static final String GET_METHOD = "GET";
    private static final String URL_KEY = "Url";
    private static final String PARAM_KEY = "Param";

    /**
     * Event codes are stored next to the serialized entity by saveStatEvent exactly as written
     * here. Changing a value changes what is stored for every later event of that kind.
     */
    private static final String REQUEST_EVENT = "REQT"; //请求广告
    private static final String PULL_EVENT = "PULL"; //请求广告成功
    private static final String IMAGE_DOWNLOAD_EVENT = "PDOWM"; //广告图片下载
    private static final String IMAGE_DOWNLOAD_SUCCESS_EVENT = "PDOWMS"; //广告图片下载成功
    private static final String IMAGE_DOWNLOAD_FAIL_EVENT = "PDOWMF"; //广告图片下载失败
    private static final String ABANDON_EVENT = "ABAN"; //广告放弃
    private static final String SHOW_EVENT = "SHOW"; //广告展示
    private static final String CLICK_EVENT = "CLICK"; //广告点击

    /**
     * Used only by reportJump, which stores the event without sending any links.
     */
    private static final String JUMP_EVENT = "JUMP";

    private static final String DOWNLOAD_START_EVENT = "DOWN"; //开始下载
    private static final String DOWNLOAD_SUCCESS_EVENT = "DOWNS"; //应用下载成功
    private static final String DOWNLOAD_FAIL_EVENT = "DOWNF"; //下载失败

    private static final String INSTALL_START_EVENT = "INSTL"; //开始安装
    private static final String INSTALL_SUCCESS_EVENT = "INSLS"; //安装成功
    private static final String INSTALL_FAIL_EVENT = "INSLF"; //安装失败

    private static final String OPEN_EVENT = "OPEN"; //应用激活(打开)
    private static final String SECOND_REQUEST_EVENT = "DSER"; //二次请求
    private static final String SECOND_REQUEST_FAIL_EVENT = "DSERF"; //二次请求失败
    private static final String SECOND_REQUEST_SUCCESS_EVENT = "DSERS"; //二次请求成功

    private static final String CANCEL_EVENT = "CANCEL"; //点击关闭按钮
    private static final String AUTO_CLOSE_EVENT = "AUTOC"; //广告自动关闭

    /**
     * Not a lifecycle event of its own; reportIgnoreInstall stores its rows under this code.
     */
    private static final String FAIL_STATUS = "FAIL"; //失败状态

    /**
     * 上报点击关闭按钮
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportCancel(Context context, ZZAdEntity zzAdEntity) {
        // With no entity there is nothing to serialize, so the method logs the error and returns
        // without storing anything.
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + CANCEL_EVENT + ", 点击关闭按钮]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + CANCEL_EVENT +
                ", 点击关闭按钮], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, CANCEL_EVENT, zzAdEntity);
    }

    /**
     * 上报广告自动关闭
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportAutoClose(Context context, ZZAdEntity zzAdEntity) {
        // Unlike the other report methods, a null entity here returns without logging an error.
        if (zzAdEntity == null) {
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + AUTO_CLOSE_EVENT +
                        ", 关闭广告], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, AUTO_CLOSE_EVENT, zzAdEntity);
    }

    /**
     * 上报忽略安装
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportIgnoreInstall(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + FAIL_STATUS +
                    ", 忽略安装]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + FAIL_STATUS +
                        ", 忽略安装], 广告信息::->" + describeEntity(zzAdEntity));
        // Only a stored row is produced here, under FAIL_STATUS; no monitoring links are sent.
        saveStatEvent(context, FAIL_STATUS, zzAdEntity);
    }

    /**
     * 上报请求广告
     * @param context 上下文对象
     * @param dspConfig DSP配置信息
     * @param groupType 分组类型
     * @param groupId 分组ID
     */
    public static void reportRequest(Context context, DspConfig dspConfig, int groupType, long groupId) {
        if (dspConfig == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + REQUEST_EVENT +
                    ", 请求广告]失败, Dsp配置信息对象为空.");
            return;
        }
        // No ad exists yet at request time, so a fresh entity carries only the config, group type
        // and group id. Every other field keeps the default that ZZAdEntity gives it when it is
        // serialized.
        ZZAdEntity statEntity = new ZZAdEntity();
        statEntity.setDspConfigInfo(dspConfig);
        statEntity.setGroupType(groupType);
        statEntity.setGroupId(groupId);
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + REQUEST_EVENT +
                ", 请求广告], 广告信息::->" + describeEntity(statEntity));
        saveStatEvent(context, REQUEST_EVENT, statEntity);
    }

    /**
     * 上报请求广告成功
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportPull(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + PULL_EVENT +
                    ", 请求广告成功]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + PULL_EVENT +
                        ", 请求广告成功], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, PULL_EVENT, zzAdEntity);
    }

    /**
     * 上报广告图片下载
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportImageDownload(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + IMAGE_DOWNLOAD_EVENT +
                    ", 广告图片下载]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + IMAGE_DOWNLOAD_EVENT +
                        ", 广告图片下载], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, IMAGE_DOWNLOAD_EVENT, zzAdEntity);
    }

    /**
     * 上报广告图片下载成功
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportImageDownloadSuccess(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + IMAGE_DOWNLOAD_SUCCESS_EVENT +
                    ", 广告图片下载成功]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + IMAGE_DOWNLOAD_SUCCESS_EVENT +
                        ", 广告图片下载成功], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, IMAGE_DOWNLOAD_SUCCESS_EVENT, zzAdEntity);
    }

    /**
     * 上报广告图片下载失败
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportImageDownloadFail(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + IMAGE_DOWNLOAD_FAIL_EVENT +
                    ", 广告图片下载失败]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + IMAGE_DOWNLOAD_FAIL_EVENT +
                        ", 广告图片下载失败], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, IMAGE_DOWNLOAD_FAIL_EVENT, zzAdEntity);
    }

    /**
     * 上报广告放弃
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     * @param dspConfig 广告信息对象为空时使用的DSP配置信息
     */
    public static void reportAbandon(Context context, ZZAdEntity zzAdEntity, DspConfig dspConfig) {
        // Either argument is enough. Only when both are null does the method give up.
        if (zzAdEntity == null && dspConfig == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + ABANDON_EVENT +
                    ", 广告放弃]失败, 广告信息对象为空.");
            return;
        }
        // With only a config available, a minimal entity is built from it, the same way
        // reportRequest does.
        if (zzAdEntity == null) {
            zzAdEntity = new ZZAdEntity();
            zzAdEntity.setDspConfigInfo(dspConfig);
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + ABANDON_EVENT +
                        ", 广告放弃], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, ABANDON_EVENT, zzAdEntity);
    }

    /**
     * 上传展示正常路径
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportShow(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SHOW_EVENT +
                    ", 广告展示]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SHOW_EVENT +
                        ", 广告展示], 广告信息::->" + describeEntity(zzAdEntity));
        // The time is set on the entity before the loader rewrites the links and before the entity
        // is serialized for storage, so both steps see the new value.
        zzAdEntity.setEventTime(System.currentTimeMillis());
        // A null loader means none is registered for this DSP id, and the entity's links are sent
        // unchanged.
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        // Show links are the only ones kept as a map keyed by delay in milliseconds. The other
        // events use flat lists that sendUrlList sends at once.
        Map<Long, List<String>> resultMap = zzAdEntity.getEventShowUrlMap();
        if (dspLoader != null) {
            resultMap = dspLoader.processStringMap(zzAdEntity, resultMap);
        }
        // The URLs are sent before the event is stored. Off the main thread, sendUrlMap may sleep
        // for delayed entries, so storing the SHOW event can be held up by those waits.
        sendUrlMap(context, resultMap);
        saveStatEvent(context, SHOW_EVENT, zzAdEntity);
    }

    /**
     * 上传点击正常路径
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportClick(Context context, ZZAdEntity zzAdEntity) {

        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + CLICK_EVENT +
                    ", 广告点击]失败, 广告信息对象为空.");
            return;
        }
        // The flag is kept on this entity object. After the first click, later calls return before
        // logging, sending or storing. A different entity object for the same ad starts with its
        // own flag.
        if (zzAdEntity.isClicked) {
            AdLogger.debug("已经点击过了,不在上传点击节点事件");
            return;
        } else {
            // The flag is set before the links are sent, so it stays set even if a later step
            // throws.
            zzAdEntity.isClicked = true;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + CLICK_EVENT +
                        ", 广告点击], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventClickUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, CLICK_EVENT, zzAdEntity);
    }

    /**
     * Sends the deep-link click links only. It stores no row, does not set the event time and does
     * not check or set isClicked.
     */
    public static void reportDeepLinkClick(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + "无" +
                    ", 广告DeepLink点击]失败, 广告信息对象为空.");
            return;
        }
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + "无" +
                ", 广告DeepLink点击], 广告信息::->" + describeEntity(zzAdEntity));
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventClickDeepLinkUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
    }

    /**
     * 上传app激活路径
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportOpenApp(Context context, ZZAdEntity zzAdEntity) {
        // Only links are sent here; no row is stored and no event time is set. The log uses "无"
        // because there is no event code. reportActivate covers the stored OPEN_EVENT case.
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + "无" +
                    ", 打开应用---(点击已安装的广告时, 才上传)]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + "无" +
                        ", 打开应用---(点击已安装的广告时, 才上传)], 广告信息::->" + describeEntity(zzAdEntity));
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventOpenUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
    }

    /**
     * 上传点击Url跳转环节
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportJump(Context context, ZZAdEntity zzAdEntity) {
        // Stores the event only. The entity's link lists are not consulted.
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + JUMP_EVENT +
                    ", 点击Url跳转]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + JUMP_EVENT +
                        ", 点击Url跳转], 广告信息::->" + describeEntity(zzAdEntity));
        saveStatEvent(context, JUMP_EVENT, zzAdEntity);
    }

    /**
     * 上传应用下载环节
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportDownloadStart(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + DOWNLOAD_START_EVENT +
                    ", 开始下载]失败, 广告信息对象为空.");
            return;
        }
        // Same one-time guard as reportClick, using a separate flag on the entity. The debug
        // message repeats the click wording, but the check is on the download flag.
        if (zzAdEntity.isDwonLoaded) {
            AdLogger.debug("已经点击过了,不在上传下载节点事件");
            return;
        } else {
            zzAdEntity.isDwonLoaded = true;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + DOWNLOAD_START_EVENT +
                        ", 开始下载], 广告信息::->" + describeEntity(zzAdEntity));
        // From here on, the steps match reportDownloadSuccess and the other list-based reports.
        // Only the link list getter and the stored event code differ.
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventStartDownloadUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, DOWNLOAD_START_EVENT, zzAdEntity);
    }

    /**
     * 上传下载成功环节
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportDownloadSuccess(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + DOWNLOAD_SUCCESS_EVENT +
                    ", 应用下载成功]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + DOWNLOAD_SUCCESS_EVENT +
                        ", 应用下载成功], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventDownloadSuccessUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, DOWNLOAD_SUCCESS_EVENT, zzAdEntity);
    }

    /**
     * 上传下载失败环节
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportDownloadFail(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + DOWNLOAD_FAIL_EVENT +
                    ", 下载失败]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + DOWNLOAD_FAIL_EVENT +
                        ", 下载失败], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventDownloadFailUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, DOWNLOAD_FAIL_EVENT, zzAdEntity);
    }

    /**
     * 上传开始安装环节
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     * @param isClick 是否同时上报开始安装的监控链接
     */
    public static void reportInstallStart(Context context, ZZAdEntity zzAdEntity, boolean isClick) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + INSTALL_START_EVENT +
                    ", 开始安装]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + INSTALL_START_EVENT +
                        ", 开始安装], 广告信息::->" + describeEntity(zzAdEntity));
        // When isClick is false, only the row is stored. The event time is not updated, so it
        // keeps whatever an earlier report set.
        if (isClick) {
            zzAdEntity.setEventTime(System.currentTimeMillis());
            DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
            List<String> resultList = zzAdEntity.getEventStartInstallUrlList();
            if (dspLoader != null) {
                resultList = dspLoader.processStringList(zzAdEntity, resultList);
            }
            sendUrlList(context, resultList);
        }
        // Storage happens in both branches, so every call with a non-null entity produces a row.
        saveStatEvent(context, INSTALL_START_EVENT, zzAdEntity);
    }

    /**
     * 上传安装成功环节
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportInstallSuccess(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + INSTALL_SUCCESS_EVENT +
                    ", 安装成功]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + INSTALL_SUCCESS_EVENT +
                        ", 安装成功], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventInstallSuccessUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, INSTALL_SUCCESS_EVENT, zzAdEntity);
    }

    /**
     * 上传安装失败环节
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportInstallFail(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + INSTALL_FAIL_EVENT +
                    ", 安装失败]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + INSTALL_FAIL_EVENT +
                        ", 安装失败], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventInstallFaildUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, INSTALL_FAIL_EVENT, zzAdEntity);
    }

    /**
     * 上传app激活路径
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportActivate(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + OPEN_EVENT +
                    ", 应用激活(打开)]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + OPEN_EVENT +
                        ", 应用激活(打开)], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        // Uses the activation link list, while reportOpenApp uses the open list. This method also
        // stores an OPEN_EVENT row, which reportOpenApp does not.
        List<String> resultList = zzAdEntity.getEventActiveUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, OPEN_EVENT, zzAdEntity);
    }

    /**
     * 上传二次请求
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportSecondRequest(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SECOND_REQUEST_EVENT +
                    ", 二次请求]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SECOND_REQUEST_EVENT +
                        ", 二次请求], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventDSecondReqUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, SECOND_REQUEST_EVENT, zzAdEntity);
    }

    /**
     * 上传二次请求失败
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportSecondRequestFail(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SECOND_REQUEST_FAIL_EVENT +
                    ", 二次请求失败]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SECOND_REQUEST_FAIL_EVENT +
                        ", 二次请求失败], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventDSecondReqFailUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, SECOND_REQUEST_FAIL_EVENT, zzAdEntity);
    }

    /**
     * 上传二次请求成功
     * @param context 上下文对象
     * @param zzAdEntity 广告信息对象
     */
    public static void reportSecondRequestSuccess(Context context, ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            DspLogger.error("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SECOND_REQUEST_SUCCESS_EVENT +
                    ", 二次请求成功]失败, 广告信息对象为空.");
            return;
        }
//        保存统计数据
        DspLogger.info("DSP_STATISTICS", "<DSP统计>添加统计节点[" + SECOND_REQUEST_SUCCESS_EVENT +
                        ", 二次请求成功], 广告信息::->" + describeEntity(zzAdEntity));
        zzAdEntity.setEventTime(System.currentTimeMillis());
        DspAdLoader dspLoader =  DspAdManager.getDspManager(zzAdEntity.getDspId());
        List<String> resultList = zzAdEntity.getEventDSecondReqSuccessUrlList();
        if (dspLoader != null) {
            resultList = dspLoader.processStringList(zzAdEntity, resultList);
        }
        sendUrlList(context, resultList);
        saveStatEvent(context, SECOND_REQUEST_SUCCESS_EVENT, zzAdEntity);
    }

    /**
     * 保存统计事件到数据库中
     * @param context 上下文对象
     * @param event 上报事件
     * @param zzAdEntity 广告信息对象
     */
    private static void saveStatEvent(Context context, String event, ZZAdEntity zzAdEntity) {
        // The entity is serialized with ZZAdEntity.generateJsonObjectToDB and trimmed to a string
        // by DataUtils.toTrimmedString. It is then passed with the event code to the singleton
        // StatisticsDao. Fields changed on the entity before this call, such as the event time,
        // are part of the stored data.
        StatisticsDao.getInstance().addStatistics(DataUtils.toTrimmedString(ZZAdEntity.generateJsonObjectToDB(zzAdEntity)),event);
    }

    /**
     * 发送监控链接
     * @param context 上下文对象
     * @param urlList 上报url列表
     */
    private static void sendUrlList(Context context, List<String> urlList) {
        // A null or empty list leaves the map null, which sendUrlMap ignores. Otherwise the whole
        // list goes under key 0, meaning no wait before sending.
        Map<Long, List<String>> urlMap = null;
        if (urlList != null && !urlList.isEmpty()) {
            urlMap = new HashMap<>();
            urlMap.put(0L, urlList);
        }
        sendUrlMap(context, urlMap);
    }

    /**
     * 发送监控链接
     * @param context 上下文对象
     * @param urlMap 上报url列表, 键为发送前等待的毫秒数
     */
    private static void sendUrlMap(final Context context, Map<Long, List<String>> urlMap) {
        // Nothing to send, so the method returns before the thread check and starts no background
        // task.
        if ((urlMap == null) || urlMap.isEmpty()) {
            return;
        }
        // The waits below would block the main thread, so a call from it hands the map to a
        // background task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The parameter is copied into a final local so the anonymous Runnable can capture it.
            final Map<Long, List<String>> delayedUrlMap = urlMap;
            TaskExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // This call runs on a background thread, so the looper check fails and
                    // execution continues to the sending loop below.
                    sendUrlMap(context, delayedUrlMap);
                }
            });
            return;
        }
        // Copying into a TreeMap orders the entries by ascending delay key and leaves the caller's
        // map untouched. Under natural ordering the keys must be non-null for the copy to succeed.
        Set<Map.Entry<Long, List<String>>> entrySet = new TreeMap<>(urlMap).entrySet();
        // The total time already slept in this call. Each later entry sleeps only the difference
        // between its key and this value.
        long waited = 0;
        for (Map.Entry<Long, List<String>> entry : entrySet) {
            List<String> urlList = null;
            // Null entries and entries with null or empty lists are skipped and do not advance the
            // wait.
            if (entry != null) {
                urlList = entry.getValue();
            }
            if ((urlList == null) || urlList.isEmpty()) {
                continue;
            }
            // The key is treated as a wait in milliseconds before this entry's URLs are queued.
            // The sleep runs on the calling thread, never the main one. Entries run in ascending
            // delay order, and each waits only the time left after the previous one. For example,
            // entries keyed 500 and 1000 block for about 1000 ms in total.
            final long surplusDelaySecond = entry.getKey();
            // Keys at or below the time already waited, including 0 and negative values, send at
            // once without sleeping. For example, keys 0, 300 and 300 sleep 0, 300 and 0 ms.
            if (surplusDelaySecond > waited) {
                try {
                    // If the sleep is interrupted, the exception is logged and waited is still
                    // advanced to the key, so the remaining entries are not delayed any further
                    // for it.
                    Thread.sleep(surplusDelaySecond - waited);
                } catch (Exception error) {
                    DspLogger.printStackTrace(error);
                }
                waited = surplusDelaySecond;
            }
            // Each URL becomes its own background task. The loop only queues work and does not
            // wait for responses, and a failure in one request does not affect the others.
            for (int i = 0; i < urlList.size(); i++) {
                // The current element is copied into a final local so the Runnable captures this
                // iteration's value.
                final String rawData = urlList.get(i);
                TaskExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Null or empty strings are skipped inside the task, so they produce no
                        // request and no log line.
                        if (!TextUtils.isEmpty(rawData)) {
                            // These defaults apply when the string is not JSON: the whole string
                            // is the URL, sent by GET with no parameter.
                            String requestMethod = GET_METHOD;
                            String sendUrl = rawData;
                            String param = null;
                            try {
                                // If the string parses as a JSON object, optString turns any
                                // missing key into "". So an object without RequestMethod is sent
                                // by GET, and one without Url is requested with an empty URL.
                                JSONObject rawJsonData = new JSONObject(rawData);
                                requestMethod = rawJsonData.optString(REQUEST_METHOD_KEY, "");
                                sendUrl = rawJsonData.optString(URL_KEY, "");
                                param = rawJsonData.optString(PARAM_KEY, "");
                            } catch (Throwable error) {
                                // 非JSON数据, 按普通链接以GET方式上报
                            }
                            String result = null;
                            try {
                                DspLogger.debug("DSP_STATISTICS", "<DSP统计>上报监控事件数据::->监控链接[" +
                                        sendUrl + "], 请求方式[" + requestMethod + "], 请求参数[" + param + "].");
                                // The comparison is exact and case-sensitive. Only "POST", as
                                // written by buildPostRequestJson, selects the branch that sends
                                // the parameter; any other value, including "post" or "", falls to
                                // the GET branch.
                                if (POST_METHOD.equals(requestMethod)) {
                                    // The POST branch passes the parsed parameter string. The GET
                                    // branch passes null, so a Param value present in the JSON is
                                    // dropped for GET.
                                    result = HttpUtils.requestSync(context,
                                            null, sendUrl, 1, param, false);
                                } else {
                                    result = HttpUtils.requestSync(context,
                                            null, sendUrl, 0, null, false);
                                }
                                // A null or empty response is logged as failure and anything else
                                // as success. Either way nothing is retried and the result is not
                                // returned.
                                DspLogger.info("DSP_STATISTICS", "<DSP统计>监控数据上报" +
                                        ((!TextUtils.isEmpty(result) ? "成功" :
                                                "失败[" + result + "]")) +
                                        ", 上报方式[" + requestMethod + "], 上报链接[" + sendUrl +
                                        "], 参数[" + param + "]");
                            } catch (ConnectException error) {
                                // Each catch only logs the link, method and parameter with the
                                // error, so one failed request does not end the task with an
                                // exception.
                                DspLogger.error("DSP_STATISTICS", "<DSP统计>上报监控事件数据" +
                                        "异常::->监控链接[" + sendUrl + "], 请求方式[" + requestMethod +
                                        "], 请求参数[" + param + "].", error);
                            } catch (NetException error) {
                                DspLogger.error("DSP_STATISTICS", "<DSP统计>上报监控事件数据" +
                                        "异常::->监控链接[" + sendUrl + "], 请求方式[" + requestMethod +
                                        "], 请求参数[" + param + "].", error);
                            } catch (IOException error) {
                                DspLogger.error("DSP_STATISTICS", "<DSP统计>上报监控事件数据" +
                                        "异常::->监控链接[" + sendUrl + "], 请求方式[" + requestMethod +
                                        "], 请求参数[" + param + "].", error);
                            } catch (IllegalAccessException error) {
                                DspLogger.error("DSP_STATISTICS", "<DSP统计>上报监控事件数据" +
                                        "异常::->监控链接[" + sendUrl + "], 请求方式[" + requestMethod +
                                        "], 请求参数[" + param + "].", error);
                            } catch (OutOfMemoryError error) {
                                DspLogger.error("DSP_STATISTICS", "<DSP统计>上报监控事件数据" +
                                        "异常::->监控链接[" + sendUrl + "], 请求方式[" + requestMethod +
                                        "], 请求参数[" + param + "].", error);
                                // After an out-of-memory error the task asks for garbage
                                // collection once and then ends.
                                System.gc();
                            } catch (Throwable error) {
                                DspLogger.error("DSP_STATISTICS", "<DSP统计>上报监控事件数据" +
                                        "异常::->监控链接[" + sendUrl + "], 请求方式[" + requestMethod +
                                        "], 请求参数[" + param + "].", error);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 生成Post请求信息
     * @param sourceUrl 监控url地址
     * @param urlParameter url参数
     * @return json字符串
     */
    public static String buildPostRequestJson(String sourceUrl, String urlParameter) {
        // Builds the JSON form of a link that sendUrlMap sends by POST. For example, sourceUrl "u"
        // and urlParameter "a=1" give an object with RequestMethod "POST", Url "u" and Param
        // "a=1". The result is stored among an entity's link strings in place of a plain URL.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put(REQUEST_METHOD_KEY, POST_METHOD);
            resultJson.put(URL_KEY, sourceUrl);
            resultJson.put(PARAM_KEY, urlParameter);
        } catch (Exception error) {
            DspLogger.printStackTrace(error);
        }
        return resultJson.toString();
    }
    
    /**
     * 描述触摸点信息
     * @param touchInfoMap 触摸点信息
     * @return 触摸点信息描述字符串
     */
    public static String describeTouchPosition(Map<String, Integer> touchInfoMap) {
        // Null or empty input gives an empty string, not a description.
        if ((touchInfoMap == null) || touchInfoMap.isEmpty()) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        // Reads eight fixed keys: down and up positions, absolute and relative, X and Y. A key
        // missing from the map appends "null" in its place, and any other keys in the map are
        // ignored.
        result.append("按下时的绝对横[X]坐标:").append(touchInfoMap.get("DX_A"))
                .append(", ").append("按下时的绝对纵[Y]坐标:")
                .append(touchInfoMap.get("DY_A"))
                .append(", ").append("按下时的相对横[X]坐标:")
                .append(touchInfoMap.get("DX_R"))
                .append(", ").append("按下时的相对纵[Y]坐标:")
                .append(touchInfoMap.get("DY_R"))
                .append(", ").append("离开屏幕时的绝对横[X]坐标:")
                .append(touchInfoMap.get("UX_A"))
                .append(", ").append("离开屏幕时的绝对纵[Y]坐标:")
                .append(touchInfoMap.get("UY_A"))
                .append(", ").append("离开屏幕时的相对横[X]坐标:")
                .append(touchInfoMap.get("UX_R"))
                .append(", ").append("离开屏幕时的相对纵[Y]坐标:")
                .append(touchInfoMap.get("UY_R"));
        return result.toString();
    }
    
    /**
     * 描述实体类信息
     * @param entity 实体类信息
     * @return 信息的描述字符串
     */
    private static String describeEntity(ZZAdEntity entity) {
        // Returns the text "NULL" rather than null, so the log concatenations in the report
        // methods always get a string.
        if (entity == null) {
            return "NULL";
        }
        StringBuffer result = new StringBuffer();
        // The AdType label comes from the action type. A value of 3 or 4 gives "2(Apk)", any other
        // positive value gives "1(Url)", and zero or negative gives the raw value plus "(未知)". For
        // example, 4 gives "2(Apk)", 1 gives "1(Url)" and 0 gives "0(未知)".
        result.append("DspId[").append(entity.getDspId()).append("], ")
                .append("AppId[").append(entity.getAppId()).append("], ")
                .append("AdId[").append(entity.getAdId()).append("], ")
                .append("Title[").append(entity.getTitle()).append("--"+entity.getPackageName()).append("], ")
                .append("ConfigId[").append(entity.getConfigId()).append("], ")
                .append("GroupType[").append(entity.getGroupType()).append("], ")
                .append("GroupId[").append(entity.getGroupId()).append("], ")
                .append("DspType[").append(entity.getDspType()).append("], ")
                .append("AdType[").append(entity.getActionType() > 0 ? ((entity.getActionType() == 3 || entity.getActionType() == 4) ? "2(Apk)" : "1(Url)") : (entity.getActionType() + "(未知)"))
                .append("], ")
                .append("SubDspId[").append(entity.getSubDspId()).append("], ")
                .append("SubDspAppId[").append(entity.getSubDspAppId()).append("]");
        return result.toString();
    }
    
    /**
     * Returns its argument unchanged, including null, with no copying or checks.
     */
    public static String identityString(String value) {
        return value;
    }
    
    /**
     * Returns the same list instance it receives, so later changes to it are seen by the caller.
     */
    public static List<String> identityStringList(List<String> valueList) {
        return valueList;
    }
    
    /**
     * Returns the same map instance it receives, with its delay keys and lists untouched.
     */
    public static Map<Long, List<String>> identityStringListMap(Map<Long, List<String>> value) {
        return value;
    }

}
