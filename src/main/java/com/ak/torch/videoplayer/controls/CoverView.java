/*
 * Full-size cover layer that sends clicks and touches to the player's event listener. Its
 * background is changed through a task posted with AppContext.runOnUiThread rather than set
 * directly. The selected2 flag is a field separate from the View's own selected state and is read
 * and written only through the OverlayView methods.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

public final class CoverView extends RelativeLayout implements OverlayView {
    private boolean selected = false;

    public CoverView(PlayerEventListener listener, Context context) {
        super(context);
        setLayoutParams(DisplayUtils2.createMatchParentParams());
        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

    public final void setCoverDrawable(Drawable drawable) {
        AppContext.runOnUiThread(new CoverBackgroundTask(this, drawable));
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
