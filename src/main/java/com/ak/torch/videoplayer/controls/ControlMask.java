/*
 * Transparent full-size layer that passes touches, clicks and key events to the player's event
 * listener. It is made focusable in touch mode so it can receive key events. release detaches
 * those listeners and posts a clearing task through AppContext.runOnUiThread.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

public final class ControlMask extends RelativeLayout {

    public ControlMask(PlayerEventListener listener, Context context) {
        super(context);
        setLayoutParams(DisplayUtils2.createMatchParentParams());
        setBackgroundColor(0);
        setOnTouchListener(listener);
        setOnClickListener(listener);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setOnKeyListener(listener);
    }

    public final void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
        setFocusableInTouchMode(false);
        setOnKeyListener(null);
        AppContext.runOnUiThread(new MaskClearer(this));
    }
}
