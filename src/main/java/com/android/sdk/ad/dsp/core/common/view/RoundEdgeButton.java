/*
 * A text view drawn as a filled rounded rectangle that changes fill while touched. The constructor
 * installs one GradientDrawable as the background, and the setters change its corner radius and
 * fill. onTouchEvent swaps the fill between the normal and hint colors on press and release, and
 * release detaches the background from the view.
 */
package com.android.sdk.ad.dsp.core.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bytedance.bdtracker.DspLog;
import com.bytedance.bdtracker.ViewUtils;

/**
 * 个性化按钮.
 */
public class RoundEdgeButton extends TextView {

    /**
     * Radius in pixels: 10 in normal style, 50 in oval style.
     */
    private int cornerRadius = 10;

    private int fillColor = Color.parseColor("#D94600");
    /**
     * Same hue with alpha 0x50, about 31% opacity, shown while pressed.
     */
    private int hintFillColor = Color.parseColor("#50D94600");

    /**
     * Tracks the press so the drawable changes only on the first down or move and the first up or
     * cancel.
     */
    private boolean pressed = false;
    private GradientDrawable background;

    public RoundEdgeButton(Context context) {
        this(context, null);
    }

    public RoundEdgeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundEdgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        background = new GradientDrawable();
        background.setColor(fillColor);
        background.setCornerRadius(cornerRadius);
        ViewUtils.setBackground(this, background);
    }

    /**
     * 设置圆角风格.
     * @param oval 圆角或正常风格
     */
    public void setOvalStyle(boolean oval) {
        final int rd = oval ? 50 : 10;

        // An unchanged radius returns early and skips the redraw.
        if(rd == this.cornerRadius){
            return;
        }

        this.cornerRadius = rd;

        background.setCornerRadius(cornerRadius);

        invalidate();
    }

    /**
     * 设置填充色.
     * @param color 指定色值
     */
    public void setFillColor(int color) {
        if (this.fillColor == color) {
            return;
        }

        this.fillColor = color;
        background.setColor(this.fillColor);

        invalidate();
    }

    /**
     * 设置背景填充色.
     * @param hintFillColor 指定色值
     */
    public void setHintFillColor(int hintFillColor) {
        // Takes effect on the next press; nothing is redrawn now.
        this.hintFillColor = hintFillColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!pressed) {
                    pressed = true;
                    applyPressedState(true);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    applyPressedState(false);
                }

                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void applyPressedState(boolean pressed) {
        if (background != null) {
            // The transparent color replaces the current background first; the GradientDrawable
            // with its new fill is then set back on the view.
            this.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            background.setColor(pressed ? hintFillColor : fillColor);
            ViewUtils.setBackground(this, background);
        }
    }

    public void release() {
        try {
            clearComposingText();
            clearFocus();
            clearAnimation();
            // Removes the drawable from the view only. The field still holds it, so
            // applyPressedState would reinstall it on a later touch.
            setBackgroundDrawable(null);
        } catch (Throwable e) {
            DspLog.printStackTrace(e);
        }
    }
}
