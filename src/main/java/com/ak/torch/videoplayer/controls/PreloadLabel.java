/*
 * Centered white 12sp text label that forwards clicks and touches to the PlayerEventListener. It
 * sits just left of the countdown label and shares its top and bottom edges, so the two read as
 * one row.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * WIFI下预加载
 */
public final class PreloadLabel extends TextView implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public PreloadLabel(PlayerComponents dataManager, PlayerEventListener listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createWrapContentParams();

        CountdownLabel view = dataManager.getCountdownLabel();
        // The countdown label must already exist in PlayerComponents for these anchors to apply.
        // When it is null, the label keeps plain wrap-content params and falls to the parent's
        // top-left.
        if (view != null) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, view.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, view.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, view.getId());
        }

        setLayoutParams(layoutParams);
        setText("WIFI下预加载");
        setTextSize(12);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
