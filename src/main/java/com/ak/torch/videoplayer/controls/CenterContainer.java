/*
 * Centred, wrap-content container that forwards clicks and touches to the player listener.
 * SizeManager resizes it to the fitted video rectangle, reaching it through getPauseView.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

public final class CenterContainer extends RelativeLayout implements OverlayView {
    /**
     * Selection flag for OverlayView, separate from View's own selected state.
     */
    private boolean selected = false;

    public CenterContainer(PlayerEventListener listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams params = DisplayUtils2.createWrapContentParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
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
