/*
 * Holds the context, request and listener shared by connector subclasses, and refuses to build
 * without a context and a request. The shorter constructor takes the listener from the request
 * itself, so a null request still reaches the check and throws.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.zz.sdk.framework.net.HttpListener;

public abstract class BaseConnector implements Connector {

    protected Context context;

    /**
     * Starts true and this class never changes it, so subclasses decide when isEnabled reports
     * false.
     */
    protected boolean enabled = true;

    protected HttpRequest2 request;

    protected HttpListener client;

    public BaseConnector(Context context, HttpRequest2 request, HttpListener client) throws Exception {
        if (request == null || context == null) {
            throw new Exception("httpRequest==null");
        }

        this.context = context;
        this.request = request;
        this.client = client;
    }

    public BaseConnector(Context context, HttpRequest2 request) throws Exception {
        this(context, request, request != null ? request.getNetClient() : null);
    }

    public HttpRequest2 getRequest() {
        return request;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
