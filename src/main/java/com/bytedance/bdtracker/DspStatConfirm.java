/*
 * Posts a confirmation for one uploaded statistics batch, identified by its sequence number, as a
 * JSON body carrying channel and device identifiers. confirmOfflineStat checks its inputs, builds
 * the body with buildConfirmParams and sends it asynchronously; the callbacks only log the
 * outcome.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DSP统计接口确认.
 */
public class DspStatConfirm {
    public static void confirmOfflineStat(Context context, String confirmUrl, final String seq) {
        // Nothing is sent without a context and a sequence number, while an empty confirm URL
        // falls back to the default path below.
        if (context == null || TextUtils.isEmpty(seq)) {
            DspLog.warn("DSP_STATISTICS",
                "<DSP统计>上传统计确认信息失败, 参数Context[" + context + "]或Seq[" + seq + "]为空.");
            return;
        }

        String params = buildConfirmParams(context, seq);
        if (TextUtils.isEmpty(confirmUrl)) {
            confirmUrl = "/ps/offlineStatConfirm.do";
        }

        String url = DeviceInfo6.buildUrl(confirmUrl);
        DspLog.info("DSP_STATISTICS",
            "<DSP统计>调用统计确认接口, 接口链接[" + url + "], 参数[" + params + "].");

        // Empty params mean buildConfirmParams failed, for example on a non-numeric seq, so the
        // request is skipped after the URL has been logged.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        // Returns at once; each callback only logs the result with seq, so a failed confirmation
        // is not retried here.
        DspHttpClient.requestAsync(context, null, url, params, new DspHttpClient.HttpCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                DspLog.info("DSP_STATISTICS",
                    "<DSP统计>调用统计确认接口成功, 响应信息[" + seq + ", " + responseObj + "].");
            }

            @Override
            public void onFailure(Object errorObj) {
                DspLog.warn("DSP_STATISTICS",
                    "<DSP统计>调用统计确认接口失败, 错误信息[" + seq + ", " + errorObj + "].");
            }

            @Override
            public void onException(String exceptionMsg) {
                DspLog.warn("DSP_STATISTICS",
                    "<DSP统计>调用统计确认接口异常, 异常信息[" + seq + ", " + exceptionMsg + "].");
            }
        });
    }

    private static String buildConfirmParams(Context context, String seq) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("channelId", DeviceInfo6.getChannelId(context));
            paramsObj.put("subChannelId", DeviceInfo6.getSubChannelId(context));
            paramsObj.put("mid", DeviceInfo6.getMid(context));
            paramsObj.put("appid", DeviceInfo6.getAppId(context));
            JSONArray adCountSeqList = new JSONArray();
            // seq must parse as a long: "42" becomes the array [42], while "abc" throws, is caught
            // below and makes the method return null.
            adCountSeqList.put(Long.parseLong(seq));
            paramsObj.put("adCountSeq", adCountSeqList);
            paramsObj.put("uploadCount", "1");
            paramsObj.put("version", "2.4.5");
            paramsObj.put("versionDate", "20180104");
        } catch (Throwable e) {
            DspLog.warnWithThrowable("DSP", "<DSP统计>创建统计确认接口上行参数异常.", e);
            return null;
        }
        return StringUtils2.toJsonString(paramsObj);
    }
}
