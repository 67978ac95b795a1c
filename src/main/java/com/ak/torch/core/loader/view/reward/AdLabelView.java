/*
 * Builds the single-line label for the reward video page: white 11sp text on a translucent grey
 * rounded background, cut with an ellipsis when too long. Its width is capped from the screen
 * width minus the sound toggle's measured width, so the two fit side by side. The constructor sets
 * wrap-content RelativeLayout params with 8dp margins, which callers read back to add their own
 * positioning rules.
 */
package com.ak.torch.core.loader.view.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bytedance.bdtracker.DisplayUtils2;


/**
 * 广告标签
 */
@SuppressLint("AppCompatCustomView")
public final class AdLabelView extends TextView {

    /**
     * 广告标签
     *
     * @param context 上下文
     */
    public AdLabelView(Context context, SoundToggleView toggleView) {
        super(context);

        setTextSize(11);
        setTextColor(Color.WHITE);
        setPadding(DisplayUtils2.dpToPx(5f),
                DisplayUtils2.dpToPx(3f),
                DisplayUtils2.dpToPx(5f),
                DisplayUtils2.dpToPx(3f));
        setGravity(Gravity.LEFT);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        //获取SoundToggleView宽高
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The toggle has not been laid out yet, so it is measured with UNSPECIFIED specs to get
        // its natural width; toggleView must not be null.
        toggleView.measure(widthSpec, heightSpec);
        int viewWidth = toggleView.getMeasuredWidth();
        // Example: a 1080px screen, a 120px toggle and density 3 (30dp = 90px) give a max width of
        // 870px; longer text is ellipsized.
        setMaxWidth(screenWidth - viewWidth - DisplayUtils2.dpToPx(30f));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtils2.dpToPx(8f),
                DisplayUtils2.dpToPx(8f),
                DisplayUtils2.dpToPx(8f),
                DisplayUtils2.dpToPx(8f));
        setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#66818181"));
        drawable.setCornerRadius(10);
        setBackgroundDrawable(drawable);
    }
}
