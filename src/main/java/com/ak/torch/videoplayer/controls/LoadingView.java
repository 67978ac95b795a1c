/*
 * Spinning loading indicator placed to the left of the buffer label and centred vertically. If its
 * background is an AnimationDrawable, that drawable's frame animation is run. Otherwise a linear
 * rotation about the view's centre is applied. Spinning starts on attach when visible and follows
 * later visibility changes of the view itself. release detaches the click and touch listeners and
 * posts a stop task through AppContext.runOnUiThread.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;

public final class LoadingView extends RelativeLayout implements OverlayView {
    private RotateAnimation spinAnimation = null;
    private boolean selected = false;

    public LoadingView(PlayerComponents dataManager, PlayerEventListener listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams params = DisplayUtils2.createLayoutParams(21, 21);
        // The buffer label must be created before this view, or the LEFT_OF rule is not added.
        LoadingLabel loadingTip = dataManager.getBufferView();
        if (null != loadingTip) {
            params.addRule(RelativeLayout.LEFT_OF, loadingTip.getId());
        }
        params.setMargins(0, 0, DisplayUtils2.dpToPx(4), 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParams(params);
        // One full turn about the view's centre every 1500 ms, at constant speed. With the repeat
        // count set to Integer.MAX_VALUE it keeps turning until cancelled.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(1500L);
        spinAnimation.setRepeatCount(Integer.MAX_VALUE);
        spinAnimation.setStartOffset(0);
        setBackgroundDrawable(BitmapIcons.loadingIcon);
        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Spinning starts only when the view is already visible as it attaches; a hidden view
        // waits for a visibility change.
        if (View.VISIBLE == getVisibility()) {
            startSpin();
        }
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors are ignored, and only this view's own change is handled.
        if (changedView != this) {
            return;
        }
        if (View.VISIBLE == visibility) {
            startSpin();
        } else if (View.GONE == visibility) {
            // INVISIBLE neither starts nor stops the spin; only GONE stops it.
            stopSpin();
        }
    }

    private void startSpin() {
        Drawable drawable = getBackground();
        // A frame-animation background is started instead of the rotation, and the rotation is
        // then not applied at all.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animDraw = (AnimationDrawable) drawable;
            animDraw.start();
            return;
        }
        setAnimation(spinAnimation);
        spinAnimation.start();
    }

    final void stopSpin() {
        Drawable drawable = getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animDraw = (AnimationDrawable) drawable;
            animDraw.stop();
            return;
        }
        // The rotation is both cancelled and cleared, so the view no longer holds the animation
        // afterwards.
        spinAnimation.cancel();
        clearAnimation();
    }

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean selected) {
        this.selected = selected;
    }

    public final void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
        AppContext.runOnUiThread(new LoadingStopTask(this));
    }
}
