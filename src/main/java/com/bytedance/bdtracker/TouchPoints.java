package com.bytedance.bdtracker;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where the last touch of an ad view went down and up, for its click report; the touch goes
 * on to the view's click listener.
 */
public final class TouchPoints implements View.OnTouchListener {
    public Point down;
    public Point up;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            up = new Point((int) event.getX(), (int) event.getY());
        }
        return false;
    }
}
