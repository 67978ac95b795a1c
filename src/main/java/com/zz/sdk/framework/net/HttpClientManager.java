/*
 * Runs each HTTP request through a connector from the connector manager and relays its start,
 * success and error to the request's own callback. One process-wide instance holds the application
 * context and the manager, so the connectors of all requests share one registry. Success and error
 * remove the request's connector before the callback runs, while start leaves it in place.
 */
package com.zz.sdk.framework.net;

import android.content.Context;

import com.bytedance.bdtracker.BaseConnector;
import com.bytedance.bdtracker.HttpConnectorManager;
import com.bytedance.bdtracker.HttpRequest2;
import com.bytedance.bdtracker.HttpResponse;

/** Runs requests on their own threads and hands the outcome to each request's callback. */
public class HttpClientManager implements HttpListener {
    private static HttpClientManager instance;
    private final Context context;
    private final HttpConnectorManager connectors = new HttpConnectorManager();

    private HttpClientManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create just one instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized HttpClientManager getInstance(Context context) {
        if (instance == null)
            instance = new HttpClientManager(context);
        return instance;
    }

    /** async false runs the request on the calling thread. */
    public void enqueue(HttpRequest2 request, boolean async) {
        BaseConnector connector = connectors.createConnector(context, request, this);
        // When no connector can be made, the request fails with error code 1 through the usual
        // error path, so its callback gets onError as for any failure.
        if (connector == null)
            onError(request, 1);
        else if (async)
            connector.connectAsync();
        else
            connector.connect();
    }

    @Override
    public void onStart(HttpRequest2 request) {
        if (request.getCallback() != null)
            request.getCallback().onStart(request);
    }

    @Override
    public void onSuccess(HttpRequest2 request, HttpResponse response) {
        connectors.removeConnector(request);
        if (request.getCallback() != null)
            request.getCallback().onResponse(request, response);
    }

    @Override
    public void onError(HttpRequest2 request, int errorCode) {
        connectors.removeConnector(request);
        if (request.getCallback() != null)
            request.getCallback().onError(request, errorCode);
    }
}
