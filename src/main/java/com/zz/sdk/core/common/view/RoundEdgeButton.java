/*
 * A TextView filled by a single rounded GradientDrawable background, used as a solid button. Fill
 * colour and corner radius live in fields and are pushed into that shared drawable, and each
 * setter returns early when the value is unchanged, otherwise calling invalidate. While touched,
 * the drawable is recoloured to hintFillColor and restored to fillColor on up or cancel. The
 * defaults are radius 10, fill #D94600, and the hint as the same colour at alpha 0x50.
 */
package com.zz.sdk.core.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.ViewUtils;

/**
 * 圆角按钮
 */
public class RoundEdgeButton extends TextView {

    public RoundEdgeButton(Context context) {
        this(context, null);
    }

    public RoundEdgeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundEdgeButton(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        // Field initializers run once the super constructor returns, so backgroundDrawable and the
        // default colour and radius are already set here.
        backgroundDrawable.setColor(fillColor);
        backgroundDrawable.setCornerRadius(cornerRadius);
        ViewUtils.setBackground(this, backgroundDrawable);
    }

    /**
     * 设置胶囊显示
     *
     * @param isOvalStyle
     */
    public void setOvalStyle(boolean isOvalStyle) {
        // Capsule style uses radius 50, otherwise 10, in pixels. Asking for the radius already in
        // use does nothing.
        int rUs = isOvalStyle ? 50: 10;
        if (rUs == cornerRadius) {
            return;
        }
        cornerRadius = rUs;
        backgroundDrawable.setCornerRadius(cornerRadius);
        invalidate();
    }

    /**
     * 设置填充颜色
     *
     * @param colorUs
     */
    public void setFillColor(int colorUs) {
        if (fillColor == colorUs) {
            return;
        }
        fillColor = colorUs;
        backgroundDrawable.setColor(fillColor);
        invalidate();
    }

    public void setHintFillColor(int colorUs) {
        // Only stored; the new colour shows at the next press.
        hintFillColor = colorUs;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The pressed flag makes the recolour happen once per gesture, not on every move
                // event.
                if (!pressed) {
                    pressed = true;
                    applyPressedState(pressed);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    applyPressedState(pressed);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void applyPressedState(boolean asHint) {
        if (backgroundDrawable != null) {
            // The plain background colour is cleared to transparent before the drawable is
            // reinstalled with the chosen fill.
            setBackgroundColor(Color.parseColor("#00FFFFFF"));
            if (asHint) {
                backgroundDrawable.setColor(hintFillColor);
            } else {
                backgroundDrawable.setColor(fillColor);
            }
            ViewUtils.setBackground(this, backgroundDrawable);
        }
    }

    /**
     * Removes the background drawable. A later touch reinstalls it through applyPressedState.
     */
    public void resetView() {
        try {
            clearComposingText();
            clearFocus();
            clearAnimation();
            setBackgroundDrawable(null);
        } catch (Throwable throwable) {
            DspLogger.printStackTrace(throwable);
        }
    }

    private int cornerRadius = 10;  //圆角半径
    private int fillColor = Color.parseColor("#D94600");  //填充颜色
    private int hintFillColor = Color.parseColor("#50D94600");
    private boolean pressed = false;
    private GradientDrawable backgroundDrawable = new GradientDrawable();  //背景图（稳定不变型）
}
