/*
 * Applies a drawable as the background of one player control, chosen by an integer type;
 * AdDrawableHelper posts it with runOnUiThread so it runs on the UI thread. Types 1 to 4 pick the
 * center play, center pause, mute and loading views, and each is first resized to wrap its
 * content, then given the drawable. Type 5 changes only the view-more button's background, and any
 * other type does nothing.
 */
package com.bytedance.bdtracker;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.controls.LoadingView;
import com.ak.torch.videoplayer.controls.CenterMuteView;
import com.ak.torch.videoplayer.controls.CenterPlayView;
import com.ak.torch.videoplayer.controls.CenterPauseView;
import com.ak.torch.videoplayer.controls.ViewMoreButton;

final class DrawableUpdateTask implements Runnable {
    private int type;
    private PlayerComponents host;
    private Drawable background;

    DrawableUpdateTask(int type, PlayerComponents host, Drawable background) {
        this.type = type;
        this.host = host;
        this.background = background;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1: {
                final CenterPlayView centerPlayView = host.getCenterPlayView();
                final Drawable d = background;
                // If the host has not created this view (it is null), the task returns without
                // changes, so the drawable is dropped rather than kept for later.
                if (null == centerPlayView) {
                    return;
                }
                // The cast assumes the view sits in a RelativeLayout; the params are changed in
                // place, and requestLayout makes the wrap-content size take effect.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerPlayView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                centerPlayView.requestLayout();
                centerPlayView.setBackgroundDrawable(d);
                return;
            }
            case 2: {
                final CenterPauseView centerPauseView = host.getCenterPauseView();
                final Drawable d = background;
                if (null == centerPauseView) {
                    return;
                }
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerPauseView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                centerPauseView.requestLayout();
                centerPauseView.setBackgroundDrawable(d);
                return;
            }
            case 3: {
                final CenterMuteView muteView = host.getMuteView();
                final Drawable d = background;
                if (null == muteView) {
                    return;
                }
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) muteView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                muteView.requestLayout();
                muteView.setBackgroundDrawable(d);
                return;
            }
            case 4: {
                final LoadingView progressView = host.getProgressView();
                final Drawable d = background;
                if (null == progressView) {
                    return;
                }
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                progressView.requestLayout();
                // Unlike the other cases, the loading view also has any running animation cleared
                // before its new background is set.
                progressView.clearAnimation();
                progressView.setBackgroundDrawable(d);
                return;
            }
            case 5: {
                final ViewMoreButton viewMoreButton = host.getViewMoreButton();
                final Drawable d = background;
                if (null == viewMoreButton) {
                    return;
                }
                // The view-more button keeps its current layout size; only its background is
                // replaced.
                viewMoreButton.setBackgroundDrawable(d);
                return;
            }
        }
    }
}
