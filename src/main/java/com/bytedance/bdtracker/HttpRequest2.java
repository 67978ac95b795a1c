/*
 * Holds the settings for one DSP HTTP request: target URL, a callback fixed at construction,
 * method code, raw body or form params, headers, user agent, timeouts, retry count and signing
 * policy. It performs no I/O itself; its getters expose the values to whatever sends it.
 */
package com.bytedance.bdtracker;

import com.zz.sdk.framework.net.HttpListener;
import com.zz.sdk.framework.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/** One HTTP request of the DSP SDK. Method: 0 GET, 1 POST, -1 POST only when there is a body. */
public class HttpRequest2 {
    private String url;
    private final RequestCallback callback;
    /**
     * Defaults to -1, so a request that never calls setMethod follows the body-dependent rule.
     */
    private int method = -1;
    private byte[] body;
    /**
     * Null until setPostParams is called. The caller's map is stored, not copied, so later changes
     * to it show up in getParams.
     */
    private HashMap<String, String> params;
    /**
     * Never null; addHeader with an existing key replaces that key's value.
     */
    private final Map<String, String> headers = new HashMap<>();
    private String userAgent;
    /**
     * All three stay 0 unless set; this class does not interpret a zero.
     */
    private int readTimeout, connectTimeout, retryCount;
    private RequestPolicy requestPolicy;

    public HttpRequest2(String url) {
        // Builds the request with no callback, so getCallback returns null.
        this(url, null);
    }

    public HttpRequest2(String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public RequestCallback getCallback() { return callback; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * Returns the method code 0, 1 or -1 described above.
     */
    public int getRequestType() { return method; }
    public void setMethod(int method) { this.method = method; }
    public byte[] getBody() { return body; }
    public void setBody(byte[] body) { this.body = body; }
    public Map<String, String> getParams() { return params; }
    public void setPostParams(HashMap<String, String> params) { this.params = params; }
    public Map<String, String> getHeaders() { return headers; }
    public void addHeader(String key, String value) { headers.put(key, value); }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public int getReadTimeout() { return readTimeout; }
    public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public void setRequestPolicy(RequestPolicy requestPolicy) { this.requestPolicy = requestPolicy; }
    /**
     * Always Thread.NORM_PRIORITY; no setter changes it.
     */
    public int getThreadPriority() { return Thread.NORM_PRIORITY; }

    /** No request brings its own parser: the connector reads the body as text. */
    public ResponseParser getResponseParser() { return null; }

    /** No request brings its own listener: HttpClientManager listens to every connector. */
    public HttpListener getNetClient() { return null; }
}
