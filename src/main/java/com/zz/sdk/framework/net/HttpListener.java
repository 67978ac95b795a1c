package com.zz.sdk.framework.net;

import com.bytedance.bdtracker.HttpRequest2;
import com.bytedance.bdtracker.HttpResponse;

/** Hears how one HTTP request of the DSP SDK went. */
public interface HttpListener {
    void onStart(HttpRequest2 request);

    void onSuccess(HttpRequest2 request, HttpResponse response);

    void onError(HttpRequest2 request, int errorCode);
}
