/*
 * Bottom banner for the reward page on a translucent dark background. It shows an icon, a one-line
 * title, a two-line description and an action button. The position value picks one of two layouts.
 * In one, the button sits vertically centered at the right, with the texts between icon and
 * button. In the other, the button is centered below the icon. Child ids come from each view's
 * hashCode so the RelativeLayout rules can refer to them.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.ImageLoader;

public final class RewardOverlayView extends RelativeLayout {

    private int position;

    private ImageView icon;
    private Button button;
    private TextView title;
    private TextView desc;

    public RewardOverlayView(Context context, int position, String iconUrl, String titleText,
                             String descText, String buttonText) {
        super(context);
        this.position = position;
        // 1.icon
        icon = new ImageView(getContext());
        // The id must be set before any rule calls icon.getId(), or BELOW and RIGHT_OF would point
        // at no view.
        icon.setId(icon.hashCode());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(DisplayUtils2.dpToPx(60f), DisplayUtils2.dpToPx(60f));
        icon.setLayoutParams(layoutParams);
        ImageLoader.load(iconUrl, icon);
        addView(icon);
        // 2.start btn
        setPadding(DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f));
        setBackgroundColor(Color.parseColor("#B2000000"));
        button = new Button(getContext());
        button.setText(buttonText);
        button.setBackgroundDrawable(BitmapIcons.buttonBackground);
        // With clickable off, the button does not consume taps, so they fall through to the banner
        // and any listener on it.
        button.setClickable(false);
        button.setId(button.hashCode());
        layoutParams = new LayoutParams(DisplayUtils2.dpToPx(240f), DisplayUtils2.dpToPx(50f));
        button.setTextColor(Color.WHITE);
        button.setTextSize(22f);
        // For position 11, the button takes the right edge, vertically centered. For position 1,
        // it is centered 30 dp below the icon, with 15 dp beneath it.
        if (isRightAligned()) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(CENTER_VERTICAL);
        } else {
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.setMargins(0, DisplayUtils2.dpToPx(30f), 0, DisplayUtils2.dpToPx(15f));
            layoutParams.addRule(BELOW, icon.getId());
        }
        button.setLayoutParams(layoutParams);
        addView(button);
        // 3.title
        title = new TextView(getContext());
        title.setText(titleText);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22f);
        // A single ellipsized line keeps a long title from pushing the description further down.
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setId(title.hashCode());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // In the right-aligned layout, LEFT_OF stops the title before the button. Otherwise the
        // title runs to the banner's right padding, because the button is below.
        layoutParams.addRule(RIGHT_OF, icon.getId());
        if (isRightAligned()) {
            layoutParams.addRule(LEFT_OF, button.getId());
        }
        layoutParams.setMargins(DisplayUtils2.dpToPx(8f), 0, DisplayUtils2.dpToPx(8f), 0);
        title.setLayoutParams(layoutParams);
        addView(title);
        // 4.desc
        desc = new TextView(getContext());
        desc.setText(descText);
        desc.setTextColor(Color.WHITE);
        desc.setTextSize(15f);
        // Two lines at most, ended with an ellipsis; nothing is laid out relative to desc, so it
        // needs no id.
        desc.setMaxLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RIGHT_OF, icon.getId());
        layoutParams.addRule(BELOW, title.getId());
        if (isRightAligned()) {
            layoutParams.addRule(LEFT_OF, button.getId());
        }
        layoutParams.setMargins(DisplayUtils2.dpToPx(8f), DisplayUtils2.dpToPx(2f), DisplayUtils2.dpToPx(8f), 0);
        desc.setLayoutParams(layoutParams);
        addView(desc);
        // Parent.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
    }

    /**
     * Positions 0 and 11 put the button on the right of the texts, others below the icon.
     */
    private boolean isRightAligned() {
        return position == 0 || position == 11;
    }
}
