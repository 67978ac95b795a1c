/*
 * Public video-ad handle that turns each player action into a numeric id passed to the wrapped
 * AdInvoker through call. The ids must match the cases in the invoker's invoke switch, such as
 * VideoAdProxy's, for an action to take effect. Getters pass the call result through resultOr with
 * a fallback (null, -1 or false) and cast it to the return type. Listener setters wrap a non-null
 * listener in an adapter that is itself an AdInvoker, so the player can report back through
 * numeric ids too. A null listener sends the id with no arguments, which VideoAdProxy treats as
 * clearing that listener.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Forwards each call by a numeric id to the wrapped invoker.
 */
public final class NativeAdView extends AdProxyBase {

    public NativeAdView(AdInvoker adInvoker) {
        super(adInvoker);
    }

    public final View getView() {
        return (View) resultOr(call(77001), null);
    }

    public final int getPosition() {
        // The cast unboxes to int, so the value given back must be an Integer.
        return (Integer) resultOr(call(77002), -1);
    }

    public final void start() {
        call(77003);
    }

    public final void setMuted(boolean mute) {
        call(77004, mute);
    }

    public final void setAutoPlay(boolean play) {
        call(77005, play);
    }

    public final void pause() {
        call(77006);
    }

    public final void resume() {
        call(77007);
    }

    public final void setLooping(boolean loop) {
        call(77016, loop);
    }

    public final boolean isMuted(){
        return (Boolean) resultOr(call(77017), false);
    }

    public final void release() {
        call(77008);
    }

    public final void stop() {
        call(77009);
    }

    public final void dispose() {
        call(77010);
    }

    public final boolean isPlaying() {
        return (Boolean) resultOr(call(77012), false);
    }

    /**
     * The adapter decodes ids 77501 to 77506 into VideoStateListener calls.
     */
    public final void setVideoStateListener(VideoStateListener l) {
        if (l != null) {
            call(77011, new VideoStateAdapter(l));
        } else {
            call(77011);
        }
    }

    public final void setBackground(int resId, Drawable drawable) {
        // Order matters: VideoAdProxy reads args[0] as an Integer and args[1] as a Drawable.
        call(77013, resId, drawable);
    }

    public final void setClickListener(VideoClickListener l) {
        if (l != null) {
            // The adapter passes id 77601 with five arguments on to onClick.
            call(77014, new VideoClickAdapter(l));
        } else {
            call(77014);
        }
    }

    public final void setCloseListener(VideoCloseListener l) {
        if (l != null) {
            call(77015, new VideoCloseAdapter(l));
        } else {
            call(77015);
        }
    }

    /**
     * Parameter order matches the five arguments VideoClickAdapter reads, from args[0] to args[4].
     */
    public interface VideoClickListener {
        void onClick(String url, Activity activity, View clickedView, Point
                downPoint, Point upPoint);
    }

    public interface VideoCloseListener {
        void onClose();
    }

    /**
     * Each method here is reached through one id in VideoStateAdapter; onPlay and onPause take no
     * value.
     */
    public interface VideoStateListener {
        void onPlay();

        void onProgress(int progress);

        void onPause();

        void onComplete(int progress);

        void onBuffer(int per);

        void onSeek(int progress);
    }
}
