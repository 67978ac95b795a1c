/*
 * Small, rounded ad tag pinned to the player's bottom-right corner. It shows fixed text and
 * forwards clicks and touches to the shared player listener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

public final class AdLabel extends TextView implements OverlayView {
    /**
     * Selection flag kept for OverlayView, separate from View's own selected state.
     */
    private boolean selected = false;

    public AdLabel(PlayerEventListener listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams params = DisplayUtils2.createWrapContentParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margins are converted from dp, while the padding below is in raw pixels.
        params.setMargins(0, 0, DisplayUtils2.dpToPx(10), DisplayUtils2.dpToPx(10));
        setLayoutParams(params);
        // An id from hashCode lets sibling views anchor RelativeLayout rules to this label.
        setId(this.hashCode());
        setPadding(10, 4, 10, 4);
        setText("广告");
        setTextColor(0xffffffff);
        setTextSize(9);
        GradientDrawable gradient = new GradientDrawable();//创建drawable
        gradient.setCornerRadius(10);
        gradient.setColor(0xff000000);
        // Alpha 128 of 255 makes the black background about half transparent; the corner radius is
        // in pixels.
        gradient.setAlpha(128);
        setBackgroundDrawable(gradient);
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
