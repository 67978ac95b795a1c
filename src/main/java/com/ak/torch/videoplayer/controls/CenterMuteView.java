/*
 * Centered square overlay whose background is a single fixed icon, with every click and touch
 * handed to the PlayerEventListener. The isSelected2/setSelected2 pair keeps a flag of its own,
 * apart from the View's built-in selected state, which this class never changes.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 居中静音按钮
 */
public final class CenterMuteView extends RelativeLayout implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public CenterMuteView(PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createLayoutParams(43, 43);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        setLayoutParams(layoutParams);
        // The id comes from hashCode so that sibling views can anchor to this one with
        // RelativeLayout rules; ViewMoreButton places itself BELOW it this way.
        setId(hashCode());
        setBackgroundDrawable(BitmapIcons.icon5);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
