/*
 * Holds the settings for one HTTP request as plain mutable fields: URL, body bytes, timeouts,
 * host, user agent, cookie, referer, extra headers, a method code and two cache flags. Setters
 * return the same instance so calls can be chained, and no value is checked. The string
 * constructor encodes its body as UTF-8, and getBody turns a missing body into an empty array.
 */
package com.bytedance.bdtracker;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import com.ak.base.error.ErrorHandler;

public final class HttpRequest {
    private byte[] body;
    private String userAgent;
    private String url;
    /**
     * Connect and read timeouts both default to 15000 and can be changed; the separate timeout
     * field below defaults to 5000 and has no setter.
     */
    private int timeoutConnect = 15000;
    private int timeoutRead = 15000;
    private String host;
    /**
     * Connection, followRedirects, timeout and encoding have getters only, so they keep these
     * defaults for the life of the object.
     */
    private String connection = "Keep-Alive";
    private boolean followRedirects = true;
    /**
     * The method code starts at 0 and setPost is the only way to change it, to 1; nothing resets
     * it.
     */
    private int method = 0;
    private long timeout = 5000L;
    private String encoding = "gzip";
    private boolean useCache = false;
    private String cookie = "";
    private HashMap<String, String> headers = new HashMap();
    private String referer = "";
    /**
     * Distinct from useCache: useCache starts false and can be set either way, while cacheEnabled
     * starts true and disableCache can only clear it.
     */
    private boolean cacheEnabled = true;

    public HttpRequest(String url, String body) {
        this.url = url;
        try {
            // A null string leaves body null, which getBody reports as an empty array.
            this.body = body != null ? body.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, body is left null and the exception goes to ErrorHandler instead
            // of the caller.
            ErrorHandler.handle(e);
        }

    }

    public HttpRequest(String url, byte[] body) {
        this.url = url;
        // The array reference is stored as given, so later changes by the caller show up in the
        // request.
        this.body = body;
    }

    public final String getUrl() {
        return this.url;
    }

    public final HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public final int getTimeoutConnect() {
        return this.timeoutConnect;
    }

    public final HttpRequest setTimeoutConnect(int timeoutConnect) {
        this.timeoutConnect = timeoutConnect;
        return this;
    }

    public final int getTimeoutRead() {
        return this.timeoutRead;
    }

    public final HttpRequest setTimeoutRead(int timeoutRead) {
        this.timeoutRead = timeoutRead;
        return this;
    }

    public final String getHost() {
        return this.host;
    }

    public final HttpRequest setHost(String host) {
        this.host = host;
        return this;
    }

    public final String getConnection() {
        return this.connection;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    public final HttpRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public final byte[] getBody() {
        byte[] result = this.body;
        if (result == null) {
            // A fresh empty array is returned on each call; the field itself stays null.
            result = new byte[0];
        }

        return result;
    }

    public final HttpRequest setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public final boolean isFollowRedirects() {
        return this.followRedirects;
    }

    public final int getMethod() {
        return this.method;
    }

    public final HttpRequest setPost() {
        this.method = 1;
        return this;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final String getEncoding() {
        return this.encoding;
    }

    public final boolean isUseCache() {
        return this.useCache;
    }

    public final HttpRequest setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final HttpRequest setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public final HashMap<String, String> getHeaders() {
        // Returns the live map, so changes to it change this request's headers.
        return this.headers;
    }

    public final HttpRequest addHeader(String key, String value) {
        // Adding a key again replaces its earlier value, as HashMap does.
        this.headers.put(key, value);
        return this;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final HttpRequest setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public final boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public final HttpRequest disableCache() {
        this.cacheEnabled = false;
        return this;
    }
}
