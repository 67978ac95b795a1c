/*
 * A TextView for a text button. It fixes its own layout to a scaled width of 163, full parent
 * height, and right-aligned, vertically centred placement in a RelativeLayout. While touched, it
 * paints a hint background colour and restores the saved normal colour on release. adjustHeight
 * can shrink its height relative to that width.
 */
package com.zz.sdk.core.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ScreenScaleUtils;

public class TextBtnView extends TextView {

    public TextBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textBtnLayoutParams =
            new RelativeLayout.LayoutParams(ScreenScaleUtils.scaleX(getContext(),163), RelativeLayout.LayoutParams.MATCH_PARENT);
        textBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        textBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textBtnLayoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(textBtnLayoutParams);
    }

    public TextBtnView(Context context) {
        this(context, null);
    }

    public TextBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The colour is remembered so onTouchEvent can restore it after a press.
        backgroundColor = color;
    }

    public void setHintBackgroundColor(int color) {
        hintBackgroundColor = color;
    }

    /**
     * Ignores a maxMargin of zero or less and ignores missing layout params. It changes the height
     * only when maxMargin exceeds the layout width, setting it to 70% of the width. For example,
     * width 200 and maxMargin 250 give height 140; maxMargin 150 leaves it unchanged.
     */
    public void adjustHeight(int maxMargin) {
        if (maxMargin <= 0) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int layoutWidth = layoutParams.width;
        if (maxMargin > layoutWidth) {
            layoutParams.height = (int)(layoutWidth * 0.7f);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The pressed flag keeps repeated MOVE events from repainting.
                // super.setBackgroundColor is used so the override does not overwrite the saved
                // normal colour with the hint colour.
                if (!pressed) {
                    pressed = true;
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
        }
        return super.onTouchEvent(event);
    }

    private int backgroundColor;
    private int hintBackgroundColor;
    private boolean pressed = false;
}
