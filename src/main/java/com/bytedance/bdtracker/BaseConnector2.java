/*
 * Abstract base for Connector2 implementations that holds the context, request and network client
 * a subclass works with, plus an enabled flag that starts true.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.android.sdk.ad.dsp.framework.net.NetClient;

public abstract class BaseConnector2 implements Connector2 {
    protected Context context;
    protected NetRequest request;
    protected NetClient client;
    protected boolean enabled = true;

    public BaseConnector2(Context context, NetRequest r, NetClient client) throws Exception {
        if (r == null || context == null) throw new Exception("httpRequest==null");
        this.context = context;
        this.request = r;
        this.client = client;
    }

    public BaseConnector2(Context context, NetRequest r) throws Exception {
        // When r is null the client also becomes null, and the chained constructor then throws.
        this(context, r, r != null ? r.getClient() : null);
    }

    public NetRequest getRequest() {
        return request;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
