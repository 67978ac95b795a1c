/*
 * Plain white view-more text pinned to the parent's top-right, with 8 dp padding on every side and
 * no background, forwarding clicks and touches to the PlayerEventListener. It sets no id, so no
 * sibling can anchor to it.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 查看更多标签
 */
public final class ViewMoreLabel extends TextView implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public ViewMoreLabel(PlayerEventListener listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createWrapContentParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        setLayoutParams(layoutParams);
        // The padding enlarges the tap area around the 14sp text without changing how it looks.
        setPadding(DisplayUtils2.dpToPx(8.0f), DisplayUtils2.dpToPx(8.0f), DisplayUtils2.dpToPx(8.0f), DisplayUtils2.dpToPx(8.0f));
        setText("查看更多");
        setTextSize(14);
        setTextColor(Color.WHITE);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
