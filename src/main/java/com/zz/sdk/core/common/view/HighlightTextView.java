/*
 * A TextView used as a text button that shows one text colour at rest and another while a finger
 * is down on it. The colours take effect only after the two-colour setTextColor is called; before
 * that, touches leave the colour as it is.
 */
package com.zz.sdk.core.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * <p>
 *      纯文本按钮
 *
 */
public class HighlightTextView extends TextView {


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
     * Stores both colours, turns highlighting on and shows the rest colour at once.
     */
    public void setTextColor(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.highlightColorsSet = true;
        super.setTextColor(this.normalColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!highlightColorsSet) {
            // colors not configured via the two-color setter; keep current text color
        } else if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            super.setTextColor(this.normalColor);
        } else {
            super.setTextColor(pressedColor);
        }
        return super.onTouchEvent(event);
    }

    private int normalColor;
    private int pressedColor;
    private boolean highlightColorsSet;
}
