/*
 * Centered square overlay drawn with one fixed background icon, passing clicks and touches to the
 * PlayerEventListener. Its isSelected2 flag is a plain field, separate from the View's own
 * selected state.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 居中暂停按钮
 */
public final class CenterPauseView extends RelativeLayout implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public CenterPauseView(PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createLayoutParams(43, 43);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        setLayoutParams(layoutParams);
        // An id is needed before any RelativeLayout rule elsewhere can refer to this view, so one
        // is taken from hashCode.
        setId(hashCode());
        setBackgroundDrawable(BitmapIcons.icon6);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
