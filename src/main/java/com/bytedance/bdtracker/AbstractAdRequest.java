/*
 * Builds the HTTP request for an ad fetch and supplies the failure results that subclasses return
 * after parsing. createRequest combines the subclass's getUrl and getPayload into an HttpRequest,
 * then sets host and URL from the builder's ad type. The static helpers each create a FAILURE
 * DownloadResult with null data and fill it through fillResult. reportError sends a code, message
 * and throwable through ErrorLogReporter.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;

/**
 * 广告请求原型类，子类提供请求体。
 */
public abstract class AbstractAdRequest implements AdRequestSource {

    /**
     * 请求参数打包器
     */
    protected AdRequestBuilder request;

    public AbstractAdRequest(AdRequestBuilder request) {
        this.request = request;
    }

    /**
     * 请求体数据
     */
    public abstract byte[] getPayload();

    /**
     * The URL from getUrl is only what the HttpRequest is constructed with: setHost and setUrl
     * then overwrite it with the type-7 constants when the builder's ad type is 7, and with the
     * default constants for every other type.
     */
    @Override
    public HttpRequest createRequest() {
        String url = getUrl();
        byte[] payload = getPayload();
        HttpRequest request = new HttpRequest(url, payload);

        String test = new String(request.getBody());
        if (this.request.getAdType() == 7) {
            request.setHost(Constants.HOST_TYPE7);
            request.setUrl(Constants.URL_TYPE7);
        } else {
            request.setHost(Constants.HOST_DEFAULT);
            request.setUrl(Constants.URL_DEFAULT);
        }

        return request;
    }

    /**
     * 初始化DownloadResult结果
     *
     * @param result 待处理对象
     * @param code   业务码
     * @param msg    业务信息
     * @return 填充完毕的result
     */
    protected static DownloadResult<List<AdSlotInfo>> fillResult(DownloadResult<List<AdSlotInfo>> result, int code, String msg, List<AdSlotInfo> ads) {
        result.code = code;
        result.message = msg;
        result.data = ads;
        return result;
    }

    /**
     * 失败结果(带错误信息)
     *
     * @param code    业务码
     * @param message 业务信息
     * @return result result
     */
    protected static DownloadResult<List<AdSlotInfo>> resultWithMessage(int code, String message) {
        DownloadResult<List<AdSlotInfo>> result = new DownloadResult<>();
        result.status = DownloadResult.ResultStatus.FAILURE;
        return fillResult(result, code, message, null);
    }

    /**
     * 失败结果(仅错误码)
     *
     * @param code 业务码
     * @return result result
     */
    protected static DownloadResult<List<AdSlotInfo>> resultWithCode(int code) {
        DownloadResult<List<AdSlotInfo>> result = new DownloadResult<>();
        result.status = DownloadResult.ResultStatus.FAILURE;
        // Same failure shape as resultWithMessage, but with an empty message.
        return fillResult(result, code, "", null);
    }

    /**
     * 空广告回调提示信息
     *
     * @param code 业务码
     * @return result result
     */
    protected static DownloadResult<List<AdSlotInfo>> emptyAdResult(int code) {
        DownloadResult<List<AdSlotInfo>> result = new DownloadResult<>();
        result.status = DownloadResult.ResultStatus.FAILURE;
        return fillResult(result, code, "广告数据为空", null);
    }

    /**
     * 广告解密失败
     *
     * @return result result
     */
    protected static DownloadResult<List<AdSlotInfo>> decryptFailedResult(Throwable e) {
        DownloadResult<List<AdSlotInfo>> result = new DownloadResult<>();
        result.status = DownloadResult.ResultStatus.FAILURE;
        // The exception's message is appended, so a Throwable with message "bad padding" gives
        // "decrypt failed: bad padding", and one without a message gives "decrypt failed: null".
        return fillResult(result, 11000003, "decrypt failed: " + e.getMessage(), null);
    }

    /**
     * 发送异常数据
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     * @param throwable    错误Throwable
     */
    public static void reportError(@NonNull int errorCode, @NonNull String errorMessage, Throwable throwable) {
        ErrorLogReporter errorLogReporter = new ErrorLogReporter(errorCode, errorMessage);
        errorLogReporter.setThrowable(throwable);
        if (!TextUtils.isEmpty(null)) {
            errorLogReporter.setAdSpaceId(null);
        }

        if (!TextUtils.isEmpty(null)) {
            errorLogReporter.setAdId(null);
        }

        errorLogReporter.report();
    }
}
