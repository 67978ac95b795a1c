/*
 * Creates the rounded, dark translucent button that shows the countdown text. It is fixed at 80dp
 * wide and pinned to the parent's right edge with 15dp top and right margins. Text changes go
 * through AppContext.runOnUiThread, so callers such as player callbacks need not be on the view's
 * thread.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.DisplayUtils2;

public final class CountdownButton extends TextView {

    /**
     * 倒计时按钮
     *
     * @param context 上下文
     */
    public CountdownButton(Context context) {
        super(context);

        setTextColor(Color.WHITE);
        setPadding(DisplayUtils2.dpToPx(15f),
                DisplayUtils2.dpToPx(5f),
                DisplayUtils2.dpToPx(15f),
                DisplayUtils2.dpToPx(5f));
        setTextSize(15);
        setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils2.dpToPx(80f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,
                DisplayUtils2.dpToPx(15f),
                DisplayUtils2.dpToPx(15f),
                0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#B2000000"));
        drawable.setCornerRadius(50);
        setBackgroundDrawable(drawable);
    }

    /**
     * 调整倒计时文本
     *
     * @param text 展示文本
     */
    public final void setCountdownText(final String text) {
        // The text is applied when the posted runnable runs, not before this method returns.
        AppContext.runOnUiThread(new SetTextRunnable(this, text));
    }
}
