/*
 * Gesture listener that turns a single tap into performClick on the wrapped view, so that view's
 * click listener runs.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TapClickListener implements GestureDetector.OnGestureListener {
    private View target;

    public TapClickListener(View v) {
        target = v;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (null != target) {
            target.performClick();
        }
        return true;
    }

    /**
     * Scrolls and flings return false, leaving them unconsumed.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
