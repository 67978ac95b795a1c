/*
 * Creates HttpConnector2 instances and remembers each in a map keyed by its NetRequest, so
 * getConnector and removeConnector can later find it by that request.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.android.sdk.ad.dsp.framework.net.NetClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpConnectorManager2 {

    /**
     * Created on the first createConnector call; until then getConnector returns null.
     */
    private Map<NetRequest, HttpConnector2> connectorCache;

    /**
     * Returns null when construction throws, and only a connector that was built is cached. A
     * second call with the same request replaces the earlier entry.
     */
    public BaseConnector2 createConnector(Context context, NetRequest r, NetClient ar) {
        if (connectorCache == null) connectorCache = new ConcurrentHashMap<>();
        HttpConnector2 bc = null;
        try {
            bc = new HttpConnector2(context, r, ar);
        } catch (Exception e) {
            TrackLogger.errorWithThrowable("DSP_HTTP", "productHttpConnector(error, " + e.getMessage() + ")", e);
        }
        if (bc instanceof HttpConnector2) {
            HttpConnector2 hc = (HttpConnector2) bc;
            connectorCache.put(r, hc);
        }
        return bc;
    }

    public void removeConnector(NetRequest r) {
        if (r == null) return;
        if (connectorCache != null && !connectorCache.isEmpty()) {
            connectorCache.remove(r);
        }
    }

    public BaseConnector2 getConnector(NetRequest r) {
        if (r == null) return null;
        if (connectorCache != null && !connectorCache.isEmpty()) {
            return connectorCache.get(r);
        }
        return null;
    }

    public void clear() {
    }
}
