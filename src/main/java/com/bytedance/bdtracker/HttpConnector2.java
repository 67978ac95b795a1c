/*
 * Sends one HTTP request described by a NetRequest over HttpURLConnection, either on the caller's
 * thread or on a thread of its own, and reports the outcome to an optional ConnectListener.
 * execute picks GET or POST, sets headers, writes a form-encoded or raw body, and then either
 * parses a 200/204 body or retries by calling itself after lowering the request's retry count. The
 * NetRequest is mutable shared state: execute rewrites its URL on redirects and its retry count on
 * every retry. connect wraps execute and turns each kind of failure into a numeric error code for
 * the listener.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.net.ConnectListener;
import com.android.sdk.ad.dsp.framework.net.NetException;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 封装Http请求
 */

public class HttpConnector2 extends BaseConnector2 implements Runnable {
    /**
     * Values returned by getNetworkType; NET_PROXY and NET_MOBILE are only produced for mobile
     * connections.
     */
    public static final int NET_NONE  = -1;
    public static final int NET_WIFI  = 1;
    public static final int NET_PROXY = 2;
    public static final int NET_MOBILE = 3;

    /**
     * Set once by connectAsync and never cleared, so each instance runs at most one background
     * request.
     */
    private Thread  thread;

    /** 不设置监听器 */
    public HttpConnector2(Context context, NetRequest request) throws Exception {
        // With a null listener, connect still runs the request but reports neither start, result
        // nor error.
        this(context, request, null);
    }

    /**
     * @param context 上下文context
     * @param request 请求request
     * @param listener 监听器
     * @throws Exception
     */
    public HttpConnector2(Context context, NetRequest request, ConnectListener listener) throws Exception {
        super(context, request, listener);
    }

    /**
     * 设置请求头
     *
     * @param request 请求参数
     * @param conn 返回的Http连接
     */
    private static void setRequestHeaders(NetRequest request, HttpURLConnection conn) {
        // Runs after execute has set User-Agent and Content-Type, so a header with the same key
        // replaces those defaults; null entries are skipped.
        Map<String, String> headers = request.getHeaders();
        if (headers == null || headers.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, String> > set = headers.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (entry != null) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 关闭HttpUrlConnection连接
     */
    private static void shutDown2(HttpURLConnection urlConnection) {
        // Tolerates null so callers can pass a connection that was never opened.
        if (urlConnection == null) {
            return;
        }
        TrackLogger.debug("DSP_HTTP", "shutDown()");
        urlConnection.disconnect();
    }

    /**
     * Retries are recursive: each retry opens a new connection while the caller's is still open,
     * and each level disconnects its own connection in finally on the way back out. The result can
     * be null when a non-200/204 status is not retried or its retries run out.
     */
    public static NetResponse execute(NetRequest request) throws IOException, ConnectException, IllegalAccessException, Exception {
        // An empty URL fails with code 6 before the try block, so it is never retried.
        if(TextUtils.isEmpty(request.getUrl())) {
            throw new NetException(6);
        }
        int reqMethod = request.getMethod();
        HttpURLConnection conn = null;
        try {
            // Characters in the allowed set, including '%', pass through unchanged, so existing
            // escapes and query separators survive; for example a space becomes %20.
            URL url = new URL(Uri.encode(request.getUrl(), "@#&=*+-_.,:!?()/~'%"));
            conn = (HttpURLConnection) url.openConnection();
            String methodStr = null;
            // Method 0 always means GET and method -1 means POST only when raw post data exists;
            // any other value means POST. Example: method -1 with null post data is sent as GET.
            if (reqMethod != 0 && (reqMethod != -1 || request.getPostData() != null)) {
                methodStr = "POST";
            } else {
                methodStr = "GET";
            }
            conn.setRequestMethod(methodStr);
            conn.setRequestProperty("User-Agent", request.getUserAgent());
            // Output is enabled whenever the request is sent as POST, so a body can be written
            // through getOutputStream below.
            conn.setDoOutput("POST".equals(methodStr));
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            int readTimeout = request.getReadTimeout();
            conn.setReadTimeout(readTimeout);
            int connectTimeout = request.getConnectTimeout();
            conn.setConnectTimeout(connectTimeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //设置Header
            setRequestHeaders(request, conn);

            // Raw post data wins; only when it is null or empty are params encoded as key=value
            // pairs joined by '&', with values URL-encoded as UTF-8 and keys left raw. Example:
            // {a: "x y"} becomes "a=x+y" after the trailing '&' is removed.
            if ("POST".equals(conn.getRequestMethod())) {
                byte[] sends = request.getPostData();
                if(sends == null || sends.length<=0) {
                    HashMap<String, String> paramsMap = request.getParams();
                    if(paramsMap!=null && !paramsMap.isEmpty()) {
                        StringBuffer paramsBuffer = new StringBuffer();
                        Set<Map.Entry<String, String> > sets = paramsMap.entrySet();
                        for (Map.Entry<String, String> entry : sets) {
                            try{
                                paramsBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),"UTF-8")).append("&");
                            }catch(UnsupportedEncodingException e){
                                e.printStackTrace();
                            }
                        }
                        if(paramsBuffer.length() > 0){
                            paramsBuffer.deleteCharAt(paramsBuffer.length()-1);
                            sends = paramsBuffer.toString().getBytes();
                        }
                    }
                }
                // A POST with neither post data nor params sends no body and no Content-Length.
                if (sends != null && sends.length > 0){
                    conn.setRequestProperty("Content-Length", String.valueOf(sends.length));
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.write(sends);
                    dos.flush();
                    dos.close();
                }
            }
            conn.connect();

            NetResponse response = null;
            int responseCode = conn.getResponseCode();
            // Only 200 and 204 count as success. Redirects reach this branch when
            // HttpURLConnection does not follow them itself, such as a switch between http and
            // https.
            if(responseCode != 200 && responseCode != 204) {
                if(responseCode == 503) {
                    // 服务器暂时无法响应请求
                    request.setRetryTimes(0);
                } else if (responseCode == 301 || responseCode == 302 || responseCode == 303
                        || responseCode == 307) {
                    // Rewrites the shared request's URL, so the retry below goes to the new
                    // location. Without a usable location, retries are cancelled instead.
                    String redirectUri = getRedirectUrl(request.getUrl(), conn);
                    if(!TextUtils.isEmpty(redirectUri)) {
                        request.setUrl(redirectUri);
                    } else {
                        request.setRetryTimes(0);
                    }
                }
                // After a 503 or an unresolved redirect the count is already zero, so null is
                // returned. For other codes, a count of 2 with repeated 500 responses gives three
                // attempts and then a null response.
                int retryTimes = request.getRetryTimes();
                TrackLogger.error("DSP_HTTP", "<HTTP>请求Http失败, 开始进行重试[" + retryTimes + "], 请求Url[" + (request != null ? request.getUrl() : "null") + "]响应代码["+responseCode+"]非200或204.");
                if(retryTimes > 0) {
                    request.setRetryTimes(retryTimes - 1);
                    response = execute(request);
                }
            } else {
                // The parser reads the live stream, which must be consumed before parse returns
                // because finally disconnects the connection afterwards.
                ResponseParser2 parser = request.getResponseParser();
                if (parser != null) {
                    response = parser.parse(request, conn.getInputStream());
                } else {
                    // 未设置解析器时按字符串读取响应
                    InputStream inputStream = null;
                    BufferedInputStream bufferedInputStream = null;
                    try {
                        inputStream = conn.getInputStream();
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        String text = FileUtils2.readString(bufferedInputStream);
                        // A null body is treated as a failure, so the outer catch can retry it
                        // like a network error.
                        if (text == null) {
                            throw new IOException("reading the response body failed");
                        }
                        response = new TextNetResponse(responseCode, 3, text);
                        TrackLogger.info("DSP_HTTP", "<HTTP>请求Http完成, 解析响应数据类对象为空, 默认采用String类型进行解析, 解析结果::->" + text);
                    } catch (Exception e) {
                        TrackLogger.errorWithThrowable("DSP_HTTP", "<HTTP>请求Http完成, 解析响应数据类对象为空, 默认采用String类型进行解析异常!", e);
                        // Rethrown so the outer catch below applies the retry logic to read
                        // failures too.
                        throw e;
                    } finally {
                        // Each close has its own try so a failure closing one stream does not skip
                        // the other.
                        if (bufferedInputStream != null) {
                            try {
                                bufferedInputStream.close();
                            } catch (Exception e) {
                                TrackLogger.printStackTrace(e);
                            }
                        }
                        if(inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                TrackLogger.printStackTrace(e);
                            }
                        }
                    }
                }
            }
            return response;
        } catch (MalformedURLException e) {
            // Placed before the general catch so a malformed URL maps to code 6 without retrying.
            throw new NetException(6);
        } catch (Exception e) {
            // Catches everything else, including errors rethrown from nested retries. Once the
            // count reaches zero, read timeouts become code 11, Apache connect timeouts become
            // code 12, and anything else is rethrown unchanged.
            int retryTimes = request.getRetryTimes();
            TrackLogger.errorWithThrowable("DSP_HTTP", new StringBuilder().append("<HTTP>请求Http异常, 开始进行重试[").append(retryTimes).append("], 请求Url[")
                    .append(request != null ? request.getUrl() : "null").append("], 异常信息::->").append(e.getMessage()).toString(), e);
            if(retryTimes > 0) {
                request.setRetryTimes(retryTimes - 1);
                return execute(request);
            }else {
                if (e instanceof SocketTimeoutException) {
                    throw new NetException(11);
                } else if (e instanceof ConnectTimeoutException) {
                    throw new NetException(12);
                } else {
                    throw e;
                }
            }
        } finally {
            // Runs for every attempt, including after a nested retry has already returned its
            // result.
            if(conn != null) {
                shutDown2(conn);
            }
        }
    }

    /**
     * 获取重定向链接
     *
     * @param initialUrl 初始请求Url
     * @param uc Http连接
     *
     * @return 重定向后的URL
     */
    public static String getRedirectUrl(String initialUrl, HttpURLConnection uc) {
        if (uc == null) {
            return null;
        }
        String url = JsonUtil.urlToString(uc.getURL());
        try {
            if (TextUtils.isEmpty(url) || url.equals(initialUrl)
                    || url.equals(Uri.encode(initialUrl, "@#&=*+-_.,:!?()/~'%"))) {
                url = uc.getHeaderField("Location");
                if (TextUtils.isEmpty(url)) {
                    url = uc.getHeaderField("location");
                }
                if(!TextUtils.isEmpty(initialUrl)) {
                    if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                        URL u = new URL(initialUrl);
                        url = new URL(u, url).toString();
                    }
                }
            }
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_HTTP", "<HTTP>请求Http失败, 通过请求链接[" + initialUrl + "]获取重定向链接["+ url +"]异常.", e);
        }
        return url;
    }

    /** 无网-1   WIFI-1    PROXY-2   PHONE-3 */
    public static int getNetworkType(Context context) {
        // Only a CONNECTING or CONNECTED active network counts. Wi-Fi maps to 1; mobile maps to 2
        // when a system or per-context proxy host is set and to 3 otherwise. Any other transport,
        // or no network, stays -1.
        int netType = NET_NONE;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if(info != null && (NetworkInfo.State.CONNECTING == info.getState() || NetworkInfo.State.CONNECTED == info.getState())) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = NET_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                if (Proxy.getDefaultHost() != null || Proxy.getHost(context) != null) {
                    netType = NET_PROXY;
                } else {
                    netType = NET_MOBILE;
                }
            }
        }
        return netType;
    }

    @Override
    public void connectAsync() {
        // Later calls do nothing because the thread field stays set; the thread takes its priority
        // from the request and calls run, which calls connect.
        if (thread == null) {
            thread = new Thread(this);
            thread.setPriority(request.getThreadPriority());
            thread.start();
            TrackLogger.info("DSP_HTTP", "HttpConnector.connectAsynchronous()");
        }
    }

    @Override
    public void connect() {

        // onStart always precedes execute. onFinish may receive a null response when a status was
        // not retried or retries ran out. The catch order maps NetException to its own code,
        // IOException to 1, IllegalAccessException to 2, OutOfMemoryError to 4 after a gc hint,
        // and any other Throwable to 5.
        try {
            if (listener != null) {
                listener.onStart(request);
            }
            NetResponse response = execute(request);
            if (listener != null) {
                listener.onFinish(request, response);
            }
        } catch (NetException e) {
            TrackLogger.errorWithThrowable("DSP_HTTP", "connect(error, "+ e.getMessage() + ")", e);
            if (listener != null) {
                listener.onException(request, e.mErrorCode);
            }
        } catch (IOException e) {
            TrackLogger.errorWithThrowable("DSP_HTTP", "connect(error, "+ e.getMessage() + ")", e);
            if (listener != null) {
                listener.onException(request, 1);
            }
        } catch (IllegalAccessException e){
            TrackLogger.errorWithThrowable("DSP_HTTP", "connect(error, can't find netWork, "+  e.getMessage() + ")", e);
            if (listener != null) {
                listener.onException(request, 2);
            }
        }catch (OutOfMemoryError e) {
            TrackLogger.errorWithThrowable("DSP_HTTP", "connect(error, unkown exception, "+  e.getMessage() + ")", e);
            System.gc();
            if (listener != null) {
                listener.onException(request, 4);
            }
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_HTTP", "connect(error, unkown exception, "+  e.getMessage() + ")", e);
            if (listener != null) {
                listener.onException(request, 5);
            }
        }
    }

    @Override
    public void run() {
        // Body of the thread started by connectAsync, so listener callbacks arrive on that thread.
        connect();
    }

    /**
     * Does nothing, so a request already running continues to completion and still reports to the
     * listener.
     */
    @Override
    public void cancel() {}

    /**
     * Holds no resources to free; each connection is disconnected inside execute.
     */
    @Override
    public void release() {}
}
