package com.ak.torch.plak.ui;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a tile's touch points (down in iconSize, up in buttonSize) and turns the touch into the
 * tile's click.
 */
final class ItemTouchListener implements View.OnTouchListener {
    private AppItemView item;

    ItemTouchListener(AppItemView item) {
        this.item = item;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            item.iconSize = point;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            item.buttonSize = point;
            item.performClick();
        }
        return true;
    }
}
