/*
 * A text view used as a right-aligned, full-height button whose background changes while pressed.
 * The constructor centres the text and installs RelativeLayout parameters with a scaled width of
 * 163, so it expects a RelativeLayout parent. setBackgroundColor records the normal color,
 * setHintBackgroundColor records the pressed one, and onTouchEvent swaps between them.
 * adjustHeightToWidth can shrink the height relative to the width.
 */
package com.android.sdk.ad.dsp.core.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ScreenAdapter;

/**
 * 文本按钮.
 */
public class TextBtnView extends TextView {

    private boolean pressed = false;
    /**
     * Last color passed to setBackgroundColor, restored on release. onTouchEvent calls super
     * directly, so the pressed color never overwrites it.
     */
    private int backgroundColor;
    /**
     * 0 until set, so a press before then shows a transparent background.
     */
    private int hintBackgroundColor;

    public TextBtnView(Context context) {
        this(context, null);
    }

    public TextBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenAdapter.scaleWidth(getContext(), 163),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL , RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        this.backgroundColor = color;
    }

    /**
     * 背景色.
     * @param hintBackgroundColor 按下背景色
     */
    public void setHintBackgroundColor(int hintBackgroundColor) {
       this.hintBackgroundColor = hintBackgroundColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!pressed) {
                    pressed = true;
                    // Applied only on the first down or move of a press, tracked by pressed.
                    super.setBackgroundColor(hintBackgroundColor);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    super.setBackgroundColor(backgroundColor);
                }

                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 调整高度.
     * @param height 指定的高度，超过当前宽度时高度设为宽度的0.7倍
     */
    public void adjustHeightToWidth(int height){
       if(height<=0){
           return;
       }

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Example: width 200 and height 300 gives 300 > 200, so the height becomes (int)(200 *
        // 0.7) = 140. The passed height itself is never applied, and a height at or below the
        // width changes nothing.
        if(height>layoutParams.width){
            layoutParams.height = (int)(layoutParams.width*0.7f);
            this.setLayoutParams(layoutParams);
        }
    }
}
