/*
 * Sends one HTTP request described by an HttpRequest2 over HttpURLConnection and turns the reply
 * into an HttpResponse, retrying by recursion while the request's retry count is above zero.
 * connect wraps doRequest with the onStart, onSuccess and onError callbacks of the inherited
 * client field and maps each failure type to a numeric error code. connectAsync runs that same
 * path on a new thread through run. Redirect and 503 replies change the request object itself (its
 * URL or retry count) before the next attempt, so that object carries state across attempts.
 * getNetworkType classifies the device's active connection on its own.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.zz.sdk.framework.net.HttpListener;
import com.zz.sdk.framework.net.NetException;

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
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpConnector extends BaseConnector implements Runnable {
    /**
     * Values returned by getNetworkType; NETWORK_PROXY means a mobile connection that has a proxy
     * host configured.
     */
    public static final int NETWORK_UNKNOWN = -1;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_PROXY = 2;
    public static final int NETWORK_MOBILE = 3;
    /**
     * Set once by connectAsync and never cleared, so later calls on the same connector start no
     * second thread.
     */
    private Thread thread;

    public HttpConnector(Context context, HttpRequest2 request)
            throws Exception {
        this(context, request, null);
    }

    public HttpConnector(Context context, HttpRequest2 request, HttpListener listener)
            throws Exception {
        super(context, request, listener);
    }

    /**
     * Runs after User-Agent and Content-Type are set, so a request header with the same name
     * replaces those defaults. Null entries are skipped.
     */
    private static void applyHeaders(HttpRequest2 request, HttpURLConnection conn) {
        Map<String, String> headers = request.getHeaders();
        if ((headers != null) && (!headers.isEmpty())) {
            Iterator localIterator = headers.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) localIterator.next();
                if (entry == null) {
                    continue;
                }
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void disconnect(HttpURLConnection urlConn) {
        if (urlConn != null) {
            DspLogger.debug("DSP_HTTP", "shutDown()");
            urlConn.disconnect();
        }
    }

    /**
     * An empty URL fails with NetException(6) before any connection is opened. Type 0 is always
     * GET, type -1 is GET only without a body, and any other type is POST; for example, type -1
     * with a body sends a POST.
     */
    public static HttpResponse doRequest(HttpRequest2 request)
            throws IOException, ConnectException, IllegalAccessException, Exception {
        if (TextUtils.isEmpty(request.getUrl())) {
            throw new NetException(6);
        }
        HttpURLConnection localHttpURLConnection = null;
        int i = 0;
        try {
            int requestType = request.getRequestType();

            HttpResponse response = null;
            // Uri.encode keeps the listed URL structure characters and escapes the rest, so a
            // space in the URL becomes %20.
            localHttpURLConnection = (HttpURLConnection) new URL(Uri.encode(request.getUrl(), "@#&=*+-_.,:!?()/~'%")).openConnection();
            localHttpURLConnection.setRequestMethod(((requestType == 0) || ((requestType == -1) && (request.getBody() == null))) ? "GET" : "POST");
            localHttpURLConnection.setRequestProperty("User-Agent", request.getUserAgent());
            // Output is enabled for every POST, including a type -1 request that has a body.
            localHttpURLConnection.setDoOutput("POST".equals(localHttpURLConnection.getRequestMethod()));
            localHttpURLConnection.setDoInput(true);
            localHttpURLConnection.setUseCaches(false);
            localHttpURLConnection.setInstanceFollowRedirects(true);
            localHttpURLConnection.setReadTimeout(request.getReadTimeout());
            localHttpURLConnection.setConnectTimeout(request.getConnectTimeout());
            localHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            applyHeaders(request, localHttpURLConnection);
            byte[] arrayOfByte;
            if ("POST".equals(localHttpURLConnection.getRequestMethod())) {
                // An explicit body takes priority; only when it is null or empty are the params
                // form-encoded. For example, params {a: "x y", b: "1"} give "a=x+y&b=1". Values
                // are URL-encoded but keys are appended as they are.
                arrayOfByte = request.getBody();
                if ((arrayOfByte == null) || (arrayOfByte.length <= 0)) {
                    Map<String, String> params = request.getParams();
                    if ((params != null) && (!params.isEmpty())) {
                        StringBuffer sb = new StringBuffer();
                        for(Map.Entry<String, String> entry : params.entrySet()) {
                            try {
                                sb.append((String) entry.getKey());
                                sb.append("=");
                                sb.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                                sb.append("&");
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (sb.length() > 0) {
                            // Removes the trailing '&' left by the loop, so the body never ends
                            // with a separator.
                            sb.deleteCharAt(sb.length() - 1);
                            arrayOfByte = sb.toString().getBytes();
                        }
                    }
                }
                // Content-Length must be set before getOutputStream, because headers are fixed
                // once the body starts to be written.
                if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
                    localHttpURLConnection.setRequestProperty("Content-Length", String.valueOf(arrayOfByte.length));
                    DataOutputStream localDataOutputStream = new DataOutputStream(localHttpURLConnection.getOutputStream());
                    localDataOutputStream.write(arrayOfByte);
                    localDataOutputStream.flush();
                    localDataOutputStream.close();
                }
            }
            localHttpURLConnection.connect();
            int mCode = localHttpURLConnection.getResponseCode();
            // Only 200 and 204 count as success; every other code goes through the retry logic
            // below.
            if ((mCode != 200) && (mCode != 204)) {
                if (mCode == 503) {
                    // 503 clears the retry count, so there is no further attempt and the method
                    // ends by returning null.
                    request.setRetryCount(0);
                } else if ((mCode == 301) || (mCode == 302) || (mCode == 303) || (mCode == 307)) {
                    // Handles redirects that automatic following did not resolve: the new URL is
                    // stored on the request and used by the retry. With no usable target, retries
                    // stop.
                    String redirectUrl = getRedirectUrl(request.getUrl(), localHttpURLConnection);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        request.setUrl(redirectUrl);
                    } else {
                        request.setRetryCount(0);
                    }
                }
                // Other codes, such as 500, keep the current count. With a count of 2 there are
                // three attempts in all, and if each fails the result is null.
                i = request.getRetryCount();
                DspLogger.error("DSP_HTTP", "<HTTP>请求Http失败, 开始进行重试[" + i + "], 请求Url[" + (request != null ? request.getUrl() : "null") + "]响应代码[" + mCode + "]非200或204.");

                if (i > 0) {
                    request.setRetryCount(i - 1);
                    // The current connection is disconnected only after this nested attempt
                    // returns, because the finally block runs then.
                    return doRequest(request);
                }
            } else {
                ResponseParser responseParser = request.getResponseParser();
                if (responseParser != null) {
                    // The parser receives the raw stream and is responsible for reading it; this
                    // method only disconnects afterwards.
                    return responseParser.parse(request, localHttpURLConnection.getInputStream());
                }
                InputStream localInputStream = null;
                BufferedInputStream localBufferedInputStream = null;
                try {
                    localInputStream = localHttpURLConnection.getInputStream();
                    localBufferedInputStream = new BufferedInputStream(localInputStream);
                    String content = DspFileUtils.readString(localBufferedInputStream);
                    // If reading fails, the error is logged and rethrown so the retry path handles
                    // it.
                    if (content == null) {
                        throw new IOException("reading the response body failed");
                    }
                    response = new StringResponse(mCode, 3, content);
                    DspLogger.info("DSP_HTTP", "<HTTP>请求Http完成, 解析响应数据类对象为空, 默认采用String类型进行解析, 解析结果::->" + content);
                } catch (Exception e2) {
                    DspLogger.error("DSP_HTTP", "<HTTP>请求Http完成, 解析响应数据类对象为空, 默认采用String类型进行解析异常!", e2);
                    throw e2;
                } finally {
                    // Closes the buffered wrapper first and then the underlying stream; a failure
                    // to close is logged and does not replace the result or the exception.
                    if (localBufferedInputStream != null) {
                        try {
                            localBufferedInputStream.close();
                        } catch (Exception e) {
                            DspLogger.printStackTrace(e);
                        }
                    }
                    if (localInputStream != null) {
                        try {
                            localInputStream.close();
                        } catch (Exception e) {
                            DspLogger.printStackTrace(e);
                        }
                    }
                }
                return response;
            }
        } catch (MalformedURLException e) {
            // A malformed URL is never retried and reports the same code, 6, as an empty URL.
            throw new NetException(6);
        } catch (Exception e) {
            // Any other exception, including a NetException thrown by a nested attempt, retries
            // while the count is positive. On the last attempt, socket timeouts become code 11,
            // ConnectTimeoutException becomes code 12, and anything else is rethrown unchanged.
            i = request.getRetryCount();
            DspLogger.error("DSP_HTTP", "<HTTP>请求Http异常, 开始进行重试[" + i + "], 请求Url[" + (request != null ? request.getUrl() : "null") + "], 异常信息::->" + e.getMessage(), e);
            if (i <= 0) {
                if ((e instanceof SocketTimeoutException)) {
                    throw new NetException(11);
                }
                if ((e instanceof ConnectTimeoutException)) {
                    throw new NetException(12);
                }
                throw e;
            }
            request.setRetryCount(i - 1);
            return doRequest(request);
        } finally {
            disconnect(localHttpURLConnection);
            if (DspLogger.debugEnabled) {
            }
        }
        // Reached only after a non-success code with no retries left; connect then passes this
        // null to onSuccess.
        return null;
    }

    /**
     * Returns the followed URL when the connection already moved away from the requested URL;
     * otherwise it reads the Location header, trying both capitalisations. A relative location is
     * resolved against the original URL. A missing header makes
     * startsWith throw, which is caught, and null is returned.
     */
    public static String getRedirectUrl(String url, HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }
        String str = DataUtils.toTrimmedString(conn.getURL());
        try {
            if ((TextUtils.isEmpty(str)) || (str.equals(url))
                    || (str.equals(Uri.encode(url, "@#&=*+-_.,:!?()/~'%")))) {
                str = conn.getHeaderField("Location");
                if (TextUtils.isEmpty(str)) {
                    str = conn.getHeaderField("location");
                }
                if ((!TextUtils.isEmpty(url)) && (!str.startsWith("http://")) && (!str.startsWith("https://"))) {
                    URL localURL = new URL(url);
                    str = new URL(localURL, str).toString();
                }
            }
        } catch (Throwable localThrowable) {
            DspLogger.error("DSP_HTTP", "<HTTP>请求Http失败, 通过请求链接[" + url + "]获取重定向链接[" + str + "]异常.", localThrowable);
        }
        return str;
    }

    /**
     * Returns NETWORK_UNKNOWN when there is no active network or it is neither connecting nor
     * connected, and also for types other than Wi-Fi and mobile. A mobile connection is
     * NETWORK_MOBILE only when neither the default proxy host nor the context's proxy host is set;
     * otherwise it is NETWORK_PROXY.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int networkType = NETWORK_UNKNOWN;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if ((activeNetwork == null) || ((activeNetwork.getState() != NetworkInfo.State.CONNECTING) && (activeNetwork.getState() != NetworkInfo.State.CONNECTED))) {
            networkType = NETWORK_UNKNOWN;
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = NETWORK_WIFI;
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            String apn = Proxy.getDefaultHost();
            if ((apn == null) && (Proxy.getHost(context) == null)) {
                networkType = NETWORK_MOBILE;
            } else {
                networkType = NETWORK_PROXY;
            }
        }
        return networkType;
    }

    @Override
    public void connectAsync() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            // The priority comes from the request; Thread.setPriority throws
            // IllegalArgumentException for values outside MIN_PRIORITY..MAX_PRIORITY.
            this.thread.setPriority(this.request.getThreadPriority());
            this.thread.start();
            DspLogger.info("DSP_HTTP", "HttpConnector.connectAsynchronous()");
        }
    }

    @Override
    public void connect() {
        try {
            if (this.client != null) {
                this.client.onStart(this.request);
            }
            HttpResponse response = doRequest(this.request);
            if (this.client != null) {
                this.client.onSuccess(this.request, response);
            }
        } catch (NetException e) {
            DspLogger.error("DSP_HTTP", "connect(error, " + e.getMessage() + ")", e);
            if (this.client != null) {
                this.client.onError(this.request, e.mErrorCode);
            }
        } catch (IOException e) {
            DspLogger.error("DSP_HTTP", "connect(error, " + e.getMessage() + ")", e);
            if (this.client != null) {
                this.client.onError(this.request, 1);
            }
        } catch (IllegalAccessException e) {
            DspLogger.error("DSP_HTTP", "connect(error, can't find netWork, " + e.getMessage() + ")", e);
            if (this.client != null) {
                this.client.onError(this.request, 2);
            }
        } catch (OutOfMemoryError e) {
            DspLogger.error("DSP_HTTP", "connect(error, unkown exception, " + e.getMessage() + ")", e);
            System.gc();
            if (this.client != null) {
                this.client.onError(this.request, 4);
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_HTTP", "connect(error, unkown exception, " + e.getMessage() + ")", e);
            if (this.client != null) {
                this.client.onError(this.request, 5);
            }
        }
    }

    @Override
    public void run() {
        // Runs on the thread started by connectAsync, so every client callback fires on that
        // thread.
        connect();
    }

    /**
     * The body is empty, so a started request cannot be stopped and still reports its result.
     */
    @Override
    public void cancel() {
    }

    /**
     * Holds no resources to free; each connection is already disconnected at the end of doRequest.
     */
    @Override
    public void release() {
    }
}
