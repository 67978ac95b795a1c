/*
 * Adapts a NativeAdView close listener to the dispatch interface, calling onClose only for code
 * 77602; other codes and a null listener do nothing, and the result is always null.
 */
package com.bytedance.bdtracker;

public final class VideoCloseAdapter implements AdInvoker {

    private NativeAdView.VideoCloseListener listener;

    public VideoCloseAdapter(NativeAdView.VideoCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object dispatch(int method, Object... args) {
        if (null == listener) {
            return null;
        }

        if (method == 77602) {
            listener.onClose();
        }
        return null;
    }
}
