/*
 * Adapts a NativeAdView click listener to the dispatch interface: only code 77601 calls onClick,
 * passing five values taken from args in order, and every call returns null.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public final class VideoClickAdapter implements AdInvoker {

    private NativeAdView.VideoClickListener listener;

    public VideoClickAdapter(NativeAdView.VideoClickListener listener) {
        this.listener = listener;
    }


    @Override
    public final Object dispatch(int method, Object... args) {
        // A null listener makes every call a no-op, whatever the code.
        if (null == listener) {
            return null;
        }
        if (method == 77601) {
            listener.onClick((String) args[0],
                    (Activity) args[1],
                    (View) args[2],
                    (Point) args[3],
                    (Point) args[4]);
        }
        return null;
    }
}
