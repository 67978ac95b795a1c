/*
 * Forwards integer-coded playback events to a NativeAdView state listener. Codes 77501 to 77506
 * map to progress, play, seek, complete, buffer and pause, and the Integer in args[0] is passed on
 * wherever the callback takes one.
 */
package com.bytedance.bdtracker;

public final class VideoStateAdapter implements AdInvoker {

    private NativeAdView.VideoStateListener listener;

    public VideoStateAdapter(NativeAdView.VideoStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object dispatch(int method, Object... args) {

        // With no listener, or with an unknown code, the call is ignored and null is returned.
        if (null == listener) {
            return null;
        }

        switch (method) {
            case 77501:
                listener.onProgress((Integer) args[0]);
                break;
            case 77502:
                listener.onPlay();
                break;
            case 77503:
                listener.onSeek((Integer) args[0]);
                break;
            case 77504:
                listener.onComplete((Integer) args[0]);
                break;
            case 77505:
                listener.onBuffer((Integer) args[0]);
                break;
            case 77506:
                listener.onPause();
                break;
        }
        return null;
    }
}
