/*
 * Rounded translucent control, placed at the right of a RelativeLayout parent, showing a label and
 * a 15 dp speaker icon. setSoundOn swaps both between two states, and the control starts in the
 * sound-on state. A hidden copy of the label sizes the layout so the icon fits inside the visible
 * label's right padding.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;

/**
 * 声音切控制图标
 */
public final class SoundToggleView extends RelativeLayout {

    private TextView titleView;

    private ImageView iconView;

    public SoundToggleView(Context context) {
        super(context);
        // The title and the hidden label have no rules, so both sit at the left, overlapping and
        // centered vertically.
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setId(titleView.hashCode());
        titleView.setTextColor(Color.WHITE);
        // The 35 dp right padding is the space the icon is drawn into.
        titleView.setPadding(DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(5f), DisplayUtils2.dpToPx(35f), DisplayUtils2.dpToPx(5f));
        titleView.setTextSize(15f);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
        addView(titleView, layoutParams);

        // Invisible rather than gone, so it still takes up space as the icon's anchor. With text
        // width W, it is W+20 dp wide, and the icon spans W+20 to W+35 dp. The icon's 15 dp right
        // margin makes the parent W+50 dp, the same as the title's W+15+35.
        final TextView textView = new TextView(getContext());
        textView.setId(textView.hashCode());
        textView.setText("播放声音");
        textView.setPadding(DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(5f), DisplayUtils2.dpToPx(5f), DisplayUtils2.dpToPx(5f));
        textView.setTextSize(15f);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(INVISIBLE);
        addView(textView);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new LayoutParams(DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f));
        layoutParams.addRule(RIGHT_OF, textView.getId());
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, DisplayUtils2.dpToPx(15f), 0);
        iconView.setLayoutParams(layoutParams);
        addView(iconView);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // No vertical rule is set, so in a RelativeLayout parent it sits at the top, 8 dp in from
        // the right.
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, DisplayUtils2.dpToPx(8f), DisplayUtils2.dpToPx(8f));
        setLayoutParams(layoutParams);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#B2000000"));
        shape.setCornerRadius(50f);
        setBackgroundDrawable(shape);
        // Sets the initial label and icon before the view is first drawn.
        setSoundOn(true);
    }

    /**
     * The label names the action, not the state: on shows the sound-on icon with "关闭声音", off shows
     * the sound-off icon with "播放声音".
     */
    public final void setSoundOn(boolean on) {
        if (on) {
            titleView.setText("关闭声音");
            iconView.setImageDrawable(BitmapIcons.soundOnIcon);
        } else {
            titleView.setText("播放声音");
            iconView.setImageDrawable(BitmapIcons.soundOffIcon);
        }
    }
}
