package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu Mobads SDK: the native ad loader. a(d) answers on the main thread with
 * one ad, or LOAD_AD_FAILED when the place id is empty; a() destroys the loader (nothing to free here).
 */
public class a {
    private final String placeId;
    private final b listener;

    public a(Context context, String placeId, b listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placeId)) {
                listener.a(NativeErrorCode.LOAD_AD_FAILED);
            } else {
                listener.a(Collections.singletonList(new NativeResponse(placeId)));
            }
        });
    }

    public void a() {
    }

    public interface b {
        void a(List<NativeResponse> ads);

        void a(NativeErrorCode error);
    }
}
