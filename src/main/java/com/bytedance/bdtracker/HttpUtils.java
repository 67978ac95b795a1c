/*
 * Sends HTTP requests through HttpRequest2, either queued on HttpClientManager with results
 * delivered to a ResultCallback or run by requestSync, and follows redirect chains with
 * HttpURLConnection. Every HttpRequest2 passes through applyRequestParams, which copies headers,
 * attaches a body only for method 1 (POST), and sets the user agent, timeouts, retry count and
 * auth policy. Asynchronous calls funnel through requestAsyncInternal, whose listener parses the
 * response as a JSON object. A non-empty object goes to onResponse, any other body to
 * onEmptyResponse, and transport failures to onError. Empty and error results are posted through
 * TaskExecutor.runOnUiThread, while success is reported on the thread that runs the listener.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zz.sdk.framework.net.HttpClientManager;
import com.zz.sdk.framework.net.RequestCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * <产品> 用以实现http网络请求的工具类，封装了部分常用的请求方式。如：同步 异步 Post
 * <p/>
 */
public class HttpUtils {

    /**
     * Receives the outcome of an asynchronous request, at most one call per request. onResponse
     * gets a non-empty JSONObject, onEmptyResponse always gets null when the body is missing, is
     * not a JSON object or is an empty object, and onError gets an error code as text.
     */
    public interface ResultCallback {
        /**
         * 当响应的内容不为空时回调该方法
         *
         * @param response 响应内容
         */
        void onResponse(Object response);

        /**
         * 当请求发生异常时回调该方法
         *
         * @param errMsg 错误原因
         */
        void onError(String errMsg);

        /**
         * 当响应为空时回调该方法
         *
         * @param response 响应内容
         */
        void onEmptyResponse(Object response);
    }

    /**
     * Builds a query string from params and sends a GET (method 0) with the caller's useAuth flag.
     * Entries with null values are skipped, and values are URL-encoded as UTF-8 while keys are
     * appended as given.
     */
    public static void getWithParams(Context context, Map<String, String> extraHeader, String requestUrl, Map<String, String> params, boolean useAuth ,ResultCallback callback) {

        if (params != null && !params.isEmpty()) {
            StringBuffer sbUrlParams = new StringBuffer();
            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                if (entry.getValue() == null) {
                    continue;
                }
                try {
                    sbUrlParams.append(entry.getKey());
                    sbUrlParams.append("=");
                    sbUrlParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    // Each pair ends with "&", and the trailing one is removed below once the loop
                    // is done.
                    sbUrlParams.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (sbUrlParams.length() > 0) {
                sbUrlParams.deleteCharAt(sbUrlParams.length() - 1);
                // If the URL already has "?" past its first character, the new pairs are appended
                // with "&"; otherwise "?" starts the query. For example, {a:"x y"} on a URL ending
                // "?q=1" gives "...?q=1&a=x+y". If every value was null, the URL is left
                // unchanged.
                if (requestUrl.lastIndexOf("?") > 0 ) {
                    requestUrl = requestUrl + "&" + sbUrlParams;
                } else {
                    requestUrl = requestUrl + "?" + sbUrlParams;
                }
            }
        }
        // 请求方式 0 为 GET
        requestAsyncInternal(context, extraHeader, requestUrl, 0, null, useAuth, callback);
    }

    /**
     * 向指定URL发送POST请求
     *
     * @param context      上下文
     * @param extraHeader  Header参数
     * @param requestUrl   请求URL地址
     * @param requestBody  请求Body
     * @param callback     结果回调
     */
    public static void postData(Context context, Map<String, String> extraHeader, String requestUrl, String requestBody, ResultCallback callback) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // The body is sent as two form fields produced by ChecksumUtils: the encoded text
            // under "data" and its checksum under "checkSum". This path always passes useAuth as
            // true.
            map.put("data", ChecksumUtils.encode(requestBody));
            map.put("checkSum", String.valueOf(ChecksumUtils.computeChecksum(requestBody)));
            // 请求方式 1 为 POST
            requestAsyncInternal(context, extraHeader, requestUrl, 1, map, true, callback);
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
            // Any failure while encoding or enqueuing reports error "-1" to the callback.
            notifyError(callback, "-1");
        }
    }

    /**
     * 提供post请求的公共方法
     *
     * @param context    上下文
     * @param requestUrl Url地址
     * @param objData    传入数据
     * @param callback   结果回调
     */
    public static void postAsync(Context context, String requestUrl, Object objData, ResultCallback callback) {
        postAsyncWithHeaders(context, null, requestUrl, objData, callback);
    }

    /**
     * 提供post请求的公共方法
     *
     * @param context      上下文
     * @param extraHeader  Header参数
     * @param requestUrl   Url地址
     * @param objData      传入数据
     * @param callback     结果回调
     */
    public static void postAsyncWithHeaders(Context context, Map<String, String> extraHeader, String requestUrl, Object objData, ResultCallback callback) {
        // Method 1 means POST in applyRequestParams, where the body object is attached only if it
        // is a HashMap or a non-blank String.
        requestAsyncWithMethod(context, extraHeader, requestUrl, 1, objData, callback);
    }

    /**
     * 提供指定方式的异步请求的公共方法
     *
     * @param context        上下文
     * @param extraHeader    Header参数
     * @param requestUrl     Url地址
     * @param requestMethod  模式
     * @param objData        传入数据
     * @param callback       结果回调
     */
    public static void requestAsyncWithMethod(Context context, Map<String, String> extraHeader, String requestUrl, int requestMethod, Object objData, ResultCallback callback) {
        // Always sends with useAuth false, unlike postData and getWithParams.
        requestAsyncInternal(context, extraHeader, requestUrl, requestMethod, objData, false, callback);
    }

    /**
     * 提供指定方式的同步请求的公共方法
     *
     * @param context     上下文
     * @param extraHeader Header参数
     * @param requestUrl  Url地址
     * @param method      模式 0 为 GET, 1 为 POST
     * @param m           传入数据
     * @param useAuth     是否使用auth
     * @return 结果文本
     * @throws ConnectException
     * @throws IOException
     * @throws IllegalAccessException
     */
    public static String requestSync(Context context, Map<String, String> extraHeader, String requestUrl, int method, Object m, boolean useAuth) throws IOException, ConnectException, IllegalAccessException, Exception, Throwable {
        String resultStr = null;
        // A null context or an empty URL is logged and returns null without sending anything.
        if (context == null || TextUtils.isEmpty(requestUrl)) {
            DspLogger.error("DSP_HTTP", "<DSP HTTP>发送同步Http网络请求失败, 参数Context[" + context + "]或Url[" + requestUrl + "]为空.");
            return resultStr;
        }
        HttpRequest2 request = new HttpRequest2(requestUrl);
        applyRequestParams(context, request, extraHeader, method, m, useAuth);
        HttpResponse response = HttpConnector.doRequest(request);
        // A null response gives null. Otherwise the trimmed body text is returned, or the status
        // code as text (for example "204") when the body is null.
        if (response == null) {
            return resultStr;
        }
        if (response.getContent() != null) {
            resultStr = DataUtils.toTrimmedString(response.getContent());
        } else {
            resultStr = String.valueOf(response.getStatusCode());
        }

        return resultStr;
    }

    public static void requestAsyncInternal(Context context, Map<String, String> extraHeader, final String requestUrl, int method, Object reqBodyObj, boolean useAuth, final ResultCallback callback) {

        HttpRequest2 request;
        try {
            // The listener is built before any parameters are applied. If construction throws, the
            // error is logged, nothing is enqueued, and the callback is never invoked.
            request = new HttpRequest2(requestUrl, new RequestCallback() {
                @Override
                public void onResponse(HttpRequest2 req, HttpResponse response) {
                    if (callback == null) {
                        return;
                    }
                    JSONObject json;
                    if (response != null) {
                        try {
                            // A body that does not parse as a JSON object, such as a JSON array or
                            // plain text, goes to the empty path rather than to onError.
                            json = new JSONObject(DataUtils.toTrimmedString(response.getContent()));
                        } catch (Throwable e) {
                            DspLogger.error("DSP_HTTP", "<DSP HTTP>响应数据非JsonObject格式::->url:" + requestUrl + ", response:" + (response != null ? response.getContent() : "null") + ")", e);
                            json = null;
                        }
                    } else {
                        json = null;
                    }
                    // An object with no keys, such as "{}", also counts as empty.
                    if (json != null && json.length() > 0) {
                        // Success is delivered directly rather than through TaskExecutor, so it
                        // runs on the thread that calls this listener.
                        notifySuccess(callback, json);
                    } else {
                        notifyEmpty(callback, null);
                    }
                }

                @Override
                public void onError(HttpRequest2 req, int errorCode) {
                    // The numeric error code is passed to the callback as text.
                    notifyError(callback, String.valueOf(errorCode));
                }

                @Override
                public void onStart(HttpRequest2 req) {
                }
            });
        } catch (Exception e) {
            DspLogger.error("DSP_HTTP", "<DSP HTTP>异步Http请求网络异常, 请求链接[" + requestUrl + "], 请求方式[" + method + "])", e);
            request = null;
        }
        if (request != null) {
            // Parameters are applied before enqueue, so the queued request already carries its
            // headers, body, method and timeouts.
            applyRequestParams(context, request, extraHeader, method, reqBodyObj, useAuth);
            HttpClientManager.getInstance(context).enqueue(request, true);
        }
    }

    private static void applyRequestParams(Context context, HttpRequest2 request, Map<String, String> extraHeader, int requestMethod, Object reqBodyObj, boolean useAuth) {

        if (request == null) {
            return;
        }
        if (extraHeader != null && !extraHeader.isEmpty()) {
            Iterator<Map.Entry<String, String>> headers = extraHeader.entrySet().iterator();
            while (headers.hasNext()) {
                Map.Entry<String, String> entry = headers.next();
                // Null entries, and headers whose key or value is empty, are dropped silently.
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        // 仅 POST(1) 请求携带请求体
        if (requestMethod == 1 && reqBodyObj != null) {
            // A HashMap body becomes form parameters, and a String body is trimmed and sent as
            // UTF-8 bytes if non-blank. Any other type, or any body on a non-POST method, is
            // ignored.
            if (reqBodyObj instanceof HashMap) {
                try {
                    request.setPostParams((HashMap<String, String>) reqBodyObj);
                } catch (Exception e) {
                    DspLogger.printStackTrace(e);
                }
            } else if (reqBodyObj instanceof String && !TextUtils.isEmpty(DataUtils.toTrimmedString(reqBodyObj))) {
                try {
                    request.setBody(DataUtils.toTrimmedString(reqBodyObj).getBytes("UTF-8"));
                } catch (Exception e) {
                    DspLogger.printStackTrace(e);
                }
            }
        }

        request.setMethod(requestMethod);
        request.setUserAgent(DeviceInfoUtils.getUserAgent(context));
        // 10000 and 20000 are passed as the connect and read timeouts and 10 as the retry count;
        // RequestPolicy receives the useAuth flag.
        request.setConnectTimeout(10000);
        request.setReadTimeout(20000);
        request.setRetryCount(10);
        request.setRequestPolicy(new RequestPolicy(useAuth));
    }

    private static void notifySuccess(final ResultCallback callback, final Object successObj) {
        if (callback == null) {
            return;
        }
        callback.onResponse(successObj);
    }

    private static void notifyEmpty(final ResultCallback callback, final Object emptyObj) {
        if (callback == null) {
            return;
        }
        // Posted through TaskExecutor.runOnUiThread, so onEmptyResponse and onError run there
        // instead of on the network listener's thread.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onEmptyResponse(emptyObj);
            }
        });
    }

    private static void notifyError(final ResultCallback callback, final String errInfo) {
        if (callback == null) {
            return;
        }
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(errInfo);
            }
        });
    }

    /**
     * Follows a redirect chain from sourceUrl and returns the final address. The loop runs at most
     * 11 times, because the counter is checked at each value from 10 down to 0 and decremented
     * before each try.
     */
    public static String resolveRedirect(Context context, String sourceUrl) {

        HttpURLConnection conn = null;

        String targetUrl = sourceUrl;
        int maxRedirectCount = 10;

        while (maxRedirectCount >= 0) {
            maxRedirectCount--;
            try {
                // Uri.encode leaves the listed characters, including '%', untouched, so
                // already-encoded sequences stay as they are while spaces and other characters get
                // percent-encoded.
                URL url = new URL(Uri.encode(targetUrl, "@#&=*+-_.,:!?()/~\'%"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("User-Agent", DeviceInfoUtils.getUserAgent(context));
                // HttpURLConnection then follows same-protocol redirects on its own, so a 3xx
                // reaching the check below is typically an HTTP/HTTPS switch, which is resolved
                // here by hand.
                conn.setInstanceFollowRedirects(true);

                int responseCode = conn.getResponseCode();
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                    // The next target comes from HttpConnector.getRedirectUrl, falling back to the
                    // connection's current URL when that result is empty.
                    String tempUrl = HttpConnector.getRedirectUrl(targetUrl, conn);

                    if (!TextUtils.isEmpty(tempUrl)) {
                        targetUrl = tempUrl;
                    } else {
                        targetUrl = conn.getURL().toString();
                    }
                } else {
                    // Any non-3xx status, including 4xx and 5xx errors, ends the search with the
                    // URL the connection ended up at.
                    return conn.getURL().toString();
                }

            } catch (Throwable e) {
                // An exception is logged and the loop retries the same targetUrl, using up one
                // attempt.
                DspLogger.error("DSP_HTTP", "<DSP重定向>重定向Url[" + sourceUrl + "]异常.", e);
            } finally {
                if (conn != null) {
                    // disconnect runs after every attempt, including the one that returns.
                    conn.disconnect();
                }
            }
        }
        // When the attempts run out, the last target is returned, or sourceUrl if the target
        // became empty.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = sourceUrl;
        }
        return targetUrl;
    }
}
