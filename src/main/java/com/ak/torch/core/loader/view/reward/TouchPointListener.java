/*
 * Touch listener on the info overlay. It records ACTION_DOWN and ACTION_UP positions on the
 * activity, in view-local coordinates truncated to int. It then passes every event to the
 * activity's gesture detector and returns that result, so the detector decides whether the touch
 * is consumed.
 */
package com.ak.torch.core.loader.view.reward;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class TouchPointListener implements View.OnTouchListener {
    private RewardVideoActivity activity;

    TouchPointListener(RewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.downPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.upPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
