/*
 * Fullscreen toggle image anchored to the parent's bottom-right corner. Its icon follows the
 * View's selected state through a state list, and clicks and touches go to the
 * PlayerEventListener. NativeLayouter selects it when playback starts fullscreen and deselects it
 * otherwise.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 全屏
 */
public final class FullscreenButton extends ImageView implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public FullscreenButton(PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createLayoutParams(31, 45);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        setLayoutParams(layoutParams);
        setId(hashCode());
        // Padding sits on the top, right and bottom but not the left, and FIT_XY stretches the
        // icon into what is left of the 31 by 45 box.
        setPadding(0, DisplayUtils2.dpToPx(11.0f), DisplayUtils2.dpToPx(11.0f), DisplayUtils2.dpToPx(11.0f));
        setScaleType(ScaleType.FIT_XY);

        //切换屏幕
        StateListDrawable states = new StateListDrawable();
        // A state list uses the first entry whose states match, so unselected shows icon10 and
        // selected shows icon11; the two entries never overlap.
        states.addState(new int[]{-android.R.attr.state_selected}, BitmapIcons.icon10);
        states.addState(new int[]{android.R.attr.state_selected}, BitmapIcons.icon11);
        setImageDrawable(states);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
