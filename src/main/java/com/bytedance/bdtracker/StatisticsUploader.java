/*
 * Sends stored ad statistics to a server in numbered batches and deletes each batch locally once
 * the server accepts it. uploadStatistics runs at most once per five minutes and only when a
 * network is available. It records the run time, then on a TaskExecutor4 task first resends the
 * batches from getPendingUploadStatistics and then marks and sends new batches of up to 100
 * records. Each batch goes through buildAdCountParams for the JSON body and uploadData for the
 * encoded HTTP request. The response decides whether the batch is deleted and confirmed or left in
 * the database.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计数据上传.
 */
public class StatisticsUploader {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile StatisticsUploader instance;

    /**
     * Zero means the value has not yet been read from DspPreferences; shouldUploadStatistics loads
     * it lazily.
     */
    private long lastUploadStatisticsTime;
    private long lastUploadLogTime;
    private long lastUploadAdInfoTime;
    private long lastUploadExtraTime;

    private StatisticsUploader() {
    }

    public static StatisticsUploader getInstance() {
        if (instance == null) {
            synchronized (StatisticsUploader.class) {
                if (instance == null) {
                    instance = new StatisticsUploader();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so two callers cannot both pass the interval check before the new run time is
     * recorded.
     */
    public synchronized void uploadStatistics() {
        if (!shouldUploadStatistics()) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }

        // The time is saved before the upload runs, so a failed upload still waits out the full
        // interval. The preference keeps the limit across process restarts.
        lastUploadStatisticsTime = System.currentTimeMillis();
        DspPreferences.getInstance().putLong("last_upload_statistics_time", lastUploadStatisticsTime);
        StatisticsDao2.getInstance();

        TaskExecutor4.execute(new Runnable() {
            @Override
            public void run() {
                // These batches are sent before any new records are marked; the second argument
                // only labels the log messages.
                uploadStatBatches(StatisticsDao2.getInstance().getPendingUploadStatistics(), "上次上传失败的");
                DspLog.warn("DSP_UPLOAD", "<DSP上传>上传上次上传失败的统计数据结束.");

                List<StatRecord> lastBatchRecords = null;
                // keep fetching while the first batch came back full (100 records)
                while (true) {
                    final Map<String, List<StatRecord>> batches = StatisticsDao2.getInstance().markStatisticsForUpload(100);
                    uploadStatBatches(batches, "");
                    if (batches == null || batches.isEmpty()) {
                        break;
                    }

                    Iterator<Map.Entry<String, List<StatRecord>>> iterator = batches.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<String, List<StatRecord>> entry = iterator.next();
                        lastBatchRecords = entry != null ? entry.getValue() : null;
                    }

                    // With 100 and then 37 records the loop runs twice, and the final log reports
                    // 37.
                    if (lastBatchRecords == null || lastBatchRecords.size() != 100) {
                        break;
                    }
                }

                DspLog.warn("DSP_UPLOAD",
                        "<DSP上传>上传统计数据结束, 最后一次上传统计数据条数:["
                                + (lastBatchRecords != null ? lastBatchRecords.size() : "-1") + "].");

                if (lastBatchRecords != null) {
                    lastBatchRecords.clear();
                }
            }
        });
    }


    /**
     * Sends each map entry as its own request, keyed by its batch number. A null or empty response
     * leaves the batch in the database, so records are removed only after an accepted reply.
     */
    private void uploadStatBatches(Map<String, List<StatRecord>> batches, String typeHint) {
        if (batches == null || batches.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<StatRecord>> entry : batches.entrySet()) {
            if (entry == null) {
                continue;
            }
            String seq = entry.getKey();
            JSONObject params = buildAdCountParams(seq, entry.getValue());
            String requestData = StringUtils2.toJsonString(params);
            String uploadUrl = DeviceInfo6.buildUrl("/ps/dspofferlineStatNew.do");
            //上传数据
            String rsp = uploadData(getContext(), uploadUrl, requestData);

            DspLog.debug("DSP_STATISTICS",
                    "<DSP上传>通过链接[" + uploadUrl + "]上传" + typeHint + "统计数据" + (TextUtils.isEmpty(rsp) ? "失败" : "成功") +
                            ", 上传批次号[" + seq + "], 响应结果:[" + rsp + "], 上传的数据::->" + requestData);
            // resultStr starts as the raw response, so a plain "200" body counts as success
            // without JSON parsing.
            String resultStr = rsp;
            if (!TextUtils.isEmpty(rsp)) {
                try {
                    if (!"200".equals(rsp)) {
                        try {
                            // A body such as {"status":"ok"} sets resultStr to "ok". A non-JSON
                            // body such as "busy" throws, is logged, and leaves resultStr as
                            // "busy", which then fails the check below.
                            JSONObject resultJson = new JSONObject(rsp);
                            if (resultJson.has("status")) {
                                resultStr = StringUtils2.toStringValue(JsonUtils2.getValue(resultJson, "status"));
                            }
                        } catch (Throwable e) {
                            DspLog.errorWithThrowable("DSP_STATISTICS", "<DSP上传>采用JSON方式解析上传" + typeHint + "统计数据响应信息异常, 响应数据:" + rsp, e);
                        }
                    }

                    if ("ok".equals(resultStr) || "200".equals(resultStr)) {
                        // Deletion and the confirm call happen only on success, and both use the
                        // batch number seq.
                        boolean delSuccess = StatisticsDao2.getInstance().deleteStatisticsByLotNumber(seq);
                        DspLog.info("DSP_STATISTICS",
                                "<DSP上传>上传" + typeHint + "统计数据成功, 通过批次号[" + seq + "]删除DB数据" + (delSuccess ? "成功" : "失败") + ".");

                        // 回馈统计结果
                        DspStatConfirm.confirmOfflineStat(getContext(), "/ps/offlineStatConfirm.do", seq);
                    } else {
                        DspLog.error("DSP",
                                "<DSP上传>上传" + typeHint + "统计数据失败, 数据批次号[" + seq + "], 失败原因:" + rsp + ".");
                    }
                } catch (Throwable e) {
                    DspLog.warnWithThrowable("DSP",
                            "<DSP上传>解析上传" + typeHint + "统计数据响应数据异常, 响应数据:" + rsp, e);
                }
            }
        }
    }


    /**
     * Returns the server response, or null when the context, URL or content is missing or any step
     * throws; uploadStatBatches treats null like an empty, failed response.
     */
    public static String uploadData(Context context, String uploadUrl, String contentToUpload) {
        if (context == null || TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(contentToUpload)) {
            DspLog.warn("DSP_UPLOAD",
                    "<DSP上传>上传数据失败, 上传的Context[" + context + "]或Url[" + uploadUrl + "]或数据[" + contentToUpload + "]为空.");
            return null;
        }

        try {
            Map<String, String> requestParams = new HashMap<>();
            // The content goes out as two form fields: the text encoded by PayloadCodec and its
            // checksum as a decimal string.
            requestParams.put("data", PayloadCodec.encode(contentToUpload));
            requestParams.put("checkSum", String.valueOf(PayloadCodec.checksum(contentToUpload)));
            return DspHttpClient.requestSync(context, null, uploadUrl, 1,
                    requestParams, true);
        } catch (Throwable e) {
            DspLog.errorWithThrowable("DSP_UPLOAD",
                    "<DSP上传>上传数据失败, 处理上传业务时异常, 上传的Url[" + uploadUrl + "], 数据[16842798].", e);
            return null;
        }
    }

    /**
     * Returns what TimeUtils.isIntervalElapsed reports for the last run time and a 300000 ms (five
     * minute) interval. A zero read from an empty preference is passed on as is.
     */
    private boolean shouldUploadStatistics() {
        if (lastUploadStatisticsTime <= 0) {
            lastUploadStatisticsTime = DspPreferences.getInstance().getLong(
                "last_upload_statistics_time", 0);
        }

        if (TimeUtils.isIntervalElapsed(lastUploadStatisticsTime, 300000L)) {
            return true;
        }
        return false;
    }

    private boolean shouldUploadLog() {
        if (lastUploadLogTime <= 0) {
            lastUploadLogTime = DspPreferences.getInstance().getLong(
                "last_upload_log_time", 0);
        }

        if (TimeUtils.isIntervalElapsed(lastUploadLogTime, 3600000L)) {
            return true;
        }
        return false;
    }

    private boolean shouldUploadAdInfo() {
        if (lastUploadAdInfoTime <= 0) {
            lastUploadAdInfoTime = DspPreferences.getInstance().getLong(
                "last_upload_ad_info_time", 0);
        }

        if (TimeUtils.isIntervalElapsed(lastUploadAdInfoTime, 1800000L)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the request body. Device and channel fields sit at the top level. Under adCounts go
     * the batch number and one adCountList entry per record whose ad JSON parses to a ZZAdEntity.
     * Returns null for a null or empty list, or when building the outer object throws.
     */
    private JSONObject buildAdCountParams(String seq, List<StatRecord> statRecords) {
        if (statRecords == null || statRecords.isEmpty()) {
            return null;
        }
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("channelId", DeviceInfo6.getChannelId(getContext()));
            requestData.put("subChannelId", DeviceInfo6.getSubChannelId(getContext()));
            requestData.put("mid", DeviceInfo6.getMid(getContext()));
            requestData.put("appid", DeviceInfo6.getAppId(getContext()));
            requestData.put("imei", DeviceInfo6.getImei(getContext()));
            requestData.put("imsi", DeviceInfo6.getImsi(getContext()));
            requestData.put("network", DeviceInfo6.getNetwork(getContext()));
            requestData.put("cardType", DeviceInfo6.getCardType(getContext()));
            requestData.put("simOp", DeviceInfo6.getSimOperator(getContext()));
            requestData.put("geoStr", DeviceInfo6.getGeoStr());

            JSONObject adCountListJson = new JSONObject();
            JSONArray adsArray = new JSONArray();

            ZZAdEntity entity = null;
            JSONObject entityJson = null;

            for (StatRecord statRecord : statRecords) {
                // Records with no ad JSON are skipped rather than failing the batch.
                if (statRecord == null || TextUtils.isEmpty(statRecord.getAdJson())) {
                    continue;
                }

                entityJson = null;
                try {
                    entity = ZZAdEntity.parseJsonObjectForDB(new JSONObject(statRecord.getAdJson()));
                    if (entity == null) {
                        continue;
                    }
                    entityJson = new JSONObject();
                    entityJson.put("adId", entity.getAdId());
                    entityJson.put("adName", entity.getTitle());
                    entityJson.put("pkgName", entity.getPackageName());
                    entityJson.put("configid", entity.getConfigId());
                    entityJson.put("subdspid", entity.getSubDspId());
                    entityJson.put("subDspAppid", entity.getSubDspAppId());
                    entityJson.put("dsptype", entity.getDspType());
                    // dspcatalog is -1 when actionType is 0 or below, 2 for actionType 3 or 4, and
                    // 1 for any other positive value; for example 4 gives 2, 1 gives 1 and 0 gives
                    // -1.
                    entityJson.put("dspcatalog", entity.getActionType() > 0 ? (entity.getActionType() == 3 || entity.getActionType() == 4 ? 2 : 1) : -1);
                    entityJson.put("adType", entity.getGroupType());
                    entityJson.put("adGroupId", entity.getGroupId());
                    try {
                        // statNodes is held as a string: when it parses as a JSON array it is sent
                        // as an array, otherwise the raw string is sent.
                        entityJson.put("statNodes", new JSONArray(statRecord.getStatNodes()));
                    } catch (Throwable e) {
                        DspLog.printStackTrace(e);
                        entityJson.put("statNodes", statRecord.getStatNodes());
                    }
                } catch (Exception e) {
                    // A failing record is logged and dropped while the rest of the batch is still
                    // built.
                    DspLog.errorWithThrowable("DSP_UPLOAD",
                            "<DSP上传>统计数据添加到上传列表失败, 统计数据信息::->" + (entity != null ? entity.toString() : "null"), e);
                }
                // entityJson is declared outside the loop and cleared for each record, so a record
                // that fails to parse adds nothing.
                if (entityJson != null) {
                    adsArray.put(entityJson);
                }
            }

            adCountListJson.put("adCountList", adsArray);
            adCountListJson.put("adCountSeq", seq);
            requestData.put("adCounts", adCountListJson);
            requestData.put("version", "2.4.5");
            requestData.put("versionDate", "20180104");

            return requestData;
        } catch (Exception e) {
            DspLog.errorWithThrowable("DSP_UPLOAD",
                    "<DSP上传>上传统计数据失败, 创建请求参数异常.", e);
        }
        return null;
    }

    /**
     * Fetched from the DspAdManager3 singleton on each call; when it is null, uploadData refuses
     * to send and returns null.
     */
    private Context getContext() {
        return DspAdManager3.getInstance().getContext();
    }
    private JSONObject buildPayload(List<AdEvent> records) {
        return null;
    }

}
