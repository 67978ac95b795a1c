/*
 * Wraps an AdMediaView as an AdView2 for the reward page. show passes the key as the video URL,
 * and hide stops playback. setVisible and isReady map onto muting rather than view visibility.
 * Once release drops the view, each method does nothing and isReady returns false.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.view.View;

import com.ak.torch.player.AdEventListener;
import com.ak.torch.player.AdMediaView;
import com.bytedance.bdtracker.AdView2;

public final class RewardAdView implements AdView2 {
    private String key;
    private AdMediaView view;

    public RewardAdView(Activity activity, String key, AdEventListener listener) {
        this.key = key;
        view = new AdMediaView(activity);
        view.setPlayMode(1);
        view.setAdEventListener(listener);
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void show() {
        if (view != null) {
            view.setVideoUrl(key);
        }
    }

    @Override
    public final void hide() {
        if (view != null) {
            view.stopPlayback();
        }
    }

    @Override
    public final void setVisible(boolean visible) {
        if (view != null) {
            // setVisible(false) mutes and setVisible(true) unmutes; the view stays on screen
            // either way.
            view.setMuted(!visible);
        }
    }

    @Override
    public final boolean isReady() {
        if (view != null) {
            // True means sound is on, so callers read isReady as the sound state.
            return !view.isMuted();
        }
        return false;
    }

    @Override
    public final void release() {
        if (view != null) {
            view = null;
        }
    }
}
