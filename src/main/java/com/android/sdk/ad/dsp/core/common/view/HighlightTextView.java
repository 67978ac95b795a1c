/*
 * Text view that changes its text color while pressed, used for the ad page's toolbar buttons.
 * setTextColor(normal, pressed) stores both colors and turns the behavior on; until it is called,
 * touches are handled as in a plain TextView.
 */
package com.android.sdk.ad.dsp.core.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 高亮文本框.
 */
public class HighlightTextView extends TextView {

    private int pressedColor;
    private int normalColor;
    /**
     * Set only by the two-color setTextColor; while false, onTouchEvent changes no colors.
     */
    private boolean hasHighlightColors;

    public HighlightTextView(Context context) {
        this(context, null);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 可设置正常颜色和按下颜色.
     * @param normalColor 正常颜色
     * @param pressedColor 按下颜色
     */
    public void setTextColor(int normalColor, int pressedColor){
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.hasHighlightColors = true;

        // This calls the inherited single-color setter, not this overload.
        this.setTextColor(this.normalColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!hasHighlightColors) {
            return super.onTouchEvent(event);
        }

        // Down and move show the pressed color, even after the finger slides off the view. Up,
        // cancel and every other action restore the normal color. super still receives the event,
        // so clicks work as usual.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.setTextColor(pressedColor);
                break;

            default:
                this.setTextColor(normalColor);
                break;
        }

        return super.onTouchEvent(event);
    }
}
