/*
 * White countdown text, centred in a fixed-size box at the player's top-right. It starts at 3s and
 * forwards clicks and touches to the player listener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

public final class CountdownLabel extends TextView implements OverlayView {
    private boolean selected = false;

    public CountdownLabel(PlayerEventListener listener, Context context) {
        super(context);
        // The box size comes from createLayoutParams(39, 23). Margins of 10dp keep it off the top
        // and right edges.
        RelativeLayout.LayoutParams params = DisplayUtils2.createLayoutParams(39, 23);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(DisplayUtils2.dpToPx(10), DisplayUtils2.dpToPx(10), DisplayUtils2.dpToPx(10), 0);
        setLayoutParams(params);
        // The hashCode id lets other views position themselves against this label.
        setId(this.hashCode());
        setText("3s");
        setTextSize(12);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean selected) {
        this.selected = selected;
    }
}
