/*
 * Sends an ad request built by an AdRequestSource and turns the HTTP outcome into listener calls.
 * request picks GET or POST from the source, registers this object as the task's listener and
 * queues the task on RequestDispatcher. A response body is parsed by the source, and each failure
 * path ends in onFailed with a code.
 */
package com.bytedance.bdtracker;

import java.util.List;

import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;

/**
 * 广告拉取结果回调
 */
public final class AdRequestCallback implements HttpCallback {

    private AdRequestSource source;
    private AdResultListener listener;

    public AdRequestCallback(AdRequestSource source, AdResultListener l) {
        this.source = source;
        this.listener = l;
    }

    /**
     * 发起请求
     */
    public final void request() {
        HttpTask task = null;

        // Request type 2 sends a POST and type 1 a GET; any other type builds no task, so nothing
        // is queued and no listener method is ever called.
        if (source.getRequestType() == 2) {
            task = new HttpPostRequest(this.source.createRequest());
        } else if (source.getRequestType() == 1) {
            task = new HttpGetRequest(this.source.createRequest());
        }

        if (null != task) {
            task.setListener(this);
            RequestDispatcher.getInstance().enqueue(task);
        }
    }

    /**
     * @see HttpCallback#onStart(HttpTask)
     */
    @Override
    public final void onStart(HttpTask task) {
        // 请求开始，不做任何操作
    }

    /**
     * @see HttpCallback#onSuccess(int, byte[])
     */
    @Override
    public final void onSuccess(int code, byte[] rspBytes) {
        ResponseParseResult responseParseResult = source.parseResponse(rspBytes);
        // The raw JSON reaches the listener before the outcome, on success and failure alike.
        listener.onRawResponse(responseParseResult.json);
        DownloadResult<List<AdSlotInfo>> downloadResult = responseParseResult.result;
        if (downloadResult.status == DownloadResult.ResultStatus.SUCCESS) {
            listener.onAdsLoaded(downloadResult.data);
        } else {
            listener.onFailed(downloadResult.code, downloadResult.message);
        }
    }

    /**
     * @see HttpCallback#onHttpError(HttpTask, int)
     */
    @Override
    public final void onHttpError(HttpTask task, int progress) {
        // The status is added to the base code, so 404 gives 11041404 with the message "http
        // request stateCode:404".
        listener.onFailed(11041000 + progress, "http request stateCode:" + progress);
    }

    /**
     * @see HttpCallback#onFailure(HttpTask, Throwable, String)
     */
    @Override
    public final void onFailure(HttpTask task, Throwable t, String errorMsg) {
        listener.onFailed(11040000, errorMsg);
    }
}
