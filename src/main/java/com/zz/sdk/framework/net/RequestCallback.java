package com.zz.sdk.framework.net;

import com.bytedance.bdtracker.HttpRequest2;
import com.bytedance.bdtracker.HttpResponse;

/** The caller's side of an asynchronous request. */
public interface RequestCallback {
    void onStart(HttpRequest2 request);

    void onResponse(HttpRequest2 request, HttpResponse response);

    void onError(HttpRequest2 request, int errorCode);
}
