/*
 * Keeps a map from each request to the HttpConnector built for it, so a connector can later be
 * looked up or dropped by the same request object. The map is created on the first createConnector
 * call; until then lookups return null and removals do nothing.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.zz.sdk.framework.net.HttpListener;

public class HttpConnectorManager {

    private Map<HttpRequest2, HttpConnector> connectorMap;

    /**
     * If the constructor throws, the error is logged, null is returned and nothing is stored. A
     * later call with an equal request replaces the earlier map entry.
     */
    public BaseConnector createConnector(Context context, HttpRequest2 request, HttpListener client) {
        BaseConnector baseConnector = null;
        if (connectorMap == null) {
            connectorMap = new ConcurrentHashMap<>();
        }
        try {
            baseConnector = new HttpConnector(context, request, client);
        } catch (Exception e) {
            DspLogger.error("DSP_HTTP", "productHttpConnector(error, " + e.getMessage() + ")", e);
        }
        if (baseConnector instanceof HttpConnector) {
            connectorMap.put(request, ((HttpConnector) baseConnector));
        }
        return baseConnector;
    }

    public void clear() {
    }

    public void removeConnector(HttpRequest2 request) {
        if (request == null) {
            return;
        }
        if (connectorMap != null && !connectorMap.isEmpty()) {
            connectorMap.remove(request);
        }
    }

    public BaseConnector getConnector(HttpRequest2 httpRequest) {
        BaseConnector baseConnector = null;
        if (httpRequest == null) {
            return baseConnector;
        }
        if (connectorMap != null && !connectorMap.isEmpty()) {
            baseConnector = connectorMap.get(httpRequest);
        }
        return baseConnector;
    }
}
