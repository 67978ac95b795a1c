/*
 * Text label for the video duration, starting at "00:00" in white. It sits to the left of the
 * fullscreen button and is aligned with it vertically, and it sends clicks and touches to the
 * player's event listener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;

public final class DurationLabel extends TextView implements OverlayView {
    private boolean selected = false;

    public DurationLabel(PlayerComponents dataManager, PlayerEventListener listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams params = DisplayUtils2.createWrapContentParams();
        // The fullscreen button has to exist first, or this label gets no position rules and falls
        // back to the parent's top-left.
        FullscreenButton fullscreenView = dataManager.getFullscreenView();
        if (null != fullscreenView) {
            params.addRule(RelativeLayout.LEFT_OF, fullscreenView.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, fullscreenView.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, fullscreenView.getId());
        }
        params.setMargins(DisplayUtils2.dpToPx(8), 0, DisplayUtils2.dpToPx(10), 0);
        setLayoutParams(params);
        // The id comes from hashCode so sibling views can anchor to it; ProgressBar2 uses it for
        // its LEFT_OF rule.
        setId(this.hashCode());
        setText("00:00");
        setTextSize(10);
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
