/*
 * Uploads the locally stored ad statistics to the DSP stat endpoint from a background task.
 * upload() throttles itself with lastUploadTime and a network check. It then replays the batches
 * StatisticsDao still holds locked before asking it to mark new batches of 100. Each batch is
 * keyed by its sequence string and becomes one JSON body, which is encoded, checksummed and posted
 * synchronously. A successful answer deletes that batch's locked rows and posts a confirmation
 * carrying the same sequence.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the STATISTICS_INFO rows in batches of up to 100, at most once every 5 minutes: first
 * the batches a failed run left locked, then new ones. A batch answered "ok" or "200" is deleted
 * and confirmed.
 */
public class DspStatisticsUploader {
    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still build
     * only one.
     */
    private static DspStatisticsUploader instance;
    /**
     * Start time of the last accepted upload() call, in milliseconds; it is zero at first, so the
     * first call always passes the 5-minute check.
     */
    private long lastUploadTime;

    public static synchronized DspStatisticsUploader getInstance() {
        if (instance == null)
            instance = new DspStatisticsUploader();
        return instance;
    }

    public synchronized void upload() {
        final Context context = DspAdManager.getInstance().getContext();
        // A call 4 minutes after the last accepted one returns here. The stamp is set before the
        // background task runs, so a second call during a slow upload is also dropped.
        if (System.currentTimeMillis() - lastUploadTime < 300000L || !DeviceUtils.isNetworkAvailable(context))
            return;
        lastUploadTime = System.currentTimeMillis();
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Locked batches from an earlier run are retried before any new rows are marked.
                uploadBatches(context, StatisticsDao.getInstance().getUploadLotStatistics());
                Map<String, List<DspStatisticsInfo>> batches;
                // Keeps marking and sending while the first batch returned holds exactly 100 rows,
                // since a full batch suggests more rows remain; a batch of 37 ends the loop.
                do {
                    batches = StatisticsDao.getInstance().markStatisticsForUpload(100);
                    uploadBatches(context, batches);
                } while (batches != null && batches.values().iterator().next().size() == 100);
            }
        });
    }

    private void uploadBatches(Context context, Map<String, List<DspStatisticsInfo>> batches) {
        if (batches == null)
            return;
        for (Map.Entry<String, List<DspStatisticsInfo>> batch : batches.entrySet()) {
            String seq = batch.getKey();
            try {
                JSONArray ads = new JSONArray();
                // Each row becomes {"ad": its ad info parsed as JSON, "statNodes": its event
                // info}. Ad info that is not valid JSON throws, and the whole batch falls to the
                // catch below without being deleted.
                for (DspStatisticsInfo info : batch.getValue())
                    ads.put(new JSONObject().put("ad", new JSONObject(info.getAdInfo())).put("statNodes", info.getEventInfo()));
                // The body pairs the batch sequence with its rows, for example
                // {"adCountSeq":"s1","adCountList":[...]}.
                String body = new JSONObject().put("adCountSeq", seq).put("adCountList", ads).toString();
                HashMap<String, String> params = new HashMap<>();
                // Both parameters are derived from the same plain body string: "data" carries its
                // encoded form and "checkSum" its checksum.
                params.put("data", ChecksumUtils.encode(body));
                params.put("checkSum", String.valueOf(ChecksumUtils.computeChecksum(body)));
                // Blocks this background thread until the server answers.
                String result = HttpUtils.requestSync(context, null, DeviceInfoUtils.buildUrl(DspConstants.DSP_STAT_PATH), 1, params, true);
                // A JSON reply such as {"status":"ok"} is reduced to its status field; a bare
                // "200" or non-JSON text is compared as it stands.
                if (!TextUtils.isEmpty(result) && !"200".equals(result) && result.startsWith("{"))
                    result = new JSONObject(result).optString("status");
                if ("ok".equals(result) || "200".equals(result)) {
                    // The rows are deleted before the confirmation is sent, so they are gone even
                    // if the confirm request fails.
                    StatisticsDao.getInstance().deleteLockedStatistics(seq);
                    HashMap<String, String> confirm = new HashMap<>();
                    confirm.put("seq", seq);
                    HttpUtils.requestSync(context, null, DeviceInfoUtils.buildUrl(DspConstants.OFFLINE_STAT_CONFIRM_PATH), 1, confirm, true);
                } else {
                    // A rejected batch is only logged here; its rows are not deleted.
                    DspLogger.error("DSP_UPLOAD", "<DSP上传>上传统计数据失败, 批次号[" + seq + "], 响应[" + result + "]");
                }
            } catch (Throwable e) {
                // Errors are caught per batch, so one bad batch does not stop the remaining
                // entries of the map.
                DspLogger.warn2("DSP_UPLOAD", "<DSP上传>上传统计数据异常, 批次号[" + seq + "]", e);
            }
        }
    }
}
