/*
 * Centred white error text that forwards clicks and touches to the player listener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

public final class ErrorLabel extends TextView implements OverlayView {
    private boolean selected = false;

    public ErrorLabel(PlayerEventListener listener, Context context) {
        super(context);
        // The second setLayoutParams call below replaces these match-parent params, so the label
        // ends up wrap-content and centred.
        setLayoutParams(DisplayUtils2.createMatchParentParams());

        RelativeLayout.LayoutParams params = DisplayUtils2.createWrapContentParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        // The hashCode id lets sibling views anchor rules to this label.
        setId(this.hashCode());
        setText("视频加载失败");
        setTextSize(14);
        setTextColor(0xffffffff);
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
