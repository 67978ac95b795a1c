/*
 * Builds a white header that centres one horizontal row: the host app's icon at 60 by 60 after
 * DisplayUtils2.dpToPx, then a vertical box with a single-line title and, when given, a
 * single-line description. Child views are created from AppContext.getContext(), and the passed
 * ctx only backs this layout itself. The whole build sits in one try block, so a failed icon
 * lookup stops it part way.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.ConfigChecker;
import com.bytedance.bdtracker.DisplayUtils2;

public final class AppInfoHeader extends RelativeLayout {
    public AppInfoHeader(Context ctx, String title, String desc) {
        super(ctx);
        try {
            setBackgroundColor(Color.parseColor("#ffffff"));
            setId(this.hashCode());
            LinearLayout appInfoLayout = new LinearLayout(AppContext.getContext());
            appInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            appInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Looks up the icon of the app's own package; NameNotFoundException here jumps to the
            // empty catch, so the row is never added and the header shows only its white
            // background.
            Drawable icon = AppContext.getContext().getPackageManager().getApplicationIcon(AppContext.getContext().getPackageName());
            ImageView imageView = new ImageView(AppContext.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(icon);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils2.dpToPx(60f), DisplayUtils2.dpToPx(60f));
            appInfoLayout.addView(imageView, layoutParams);

            LinearLayout titleBox = new LinearLayout(AppContext.getContext());
            titleBox.setOrientation(LinearLayout.VERTICAL);
            titleBox.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView titleText = new TextView(AppContext.getContext());
            // When the title is empty, it falls back to ConfigChecker.getAppLabel applied to the package name.
            title = TextUtils.isEmpty(title) ? ConfigChecker.getAppLabel(AppContext.getContext().getPackageName()) : title;
            titleText.setText(title);
            titleText.setTextColor(Color.parseColor("#333333"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            // The title is clipped to one line and ends in an ellipsis when too long; the
            // description below follows the same rule at half the text size.
            titleText.setMaxLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleBox.addView(titleText);
            // An empty or null description adds no second view, so the box then holds only the
            // title.
            if (!TextUtils.isEmpty(desc)) {
                TextView descText = new TextView(AppContext.getContext());
                descText.setText(desc);
                descText.setTextColor(Color.parseColor("#A8A8A8"));
                descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                descText.setMaxLines(1);
                descText.setEllipsize(TextUtils.TruncateAt.END);
                titleBox.addView(descText);
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This 20 and the side margins below are raw pixels, not passed through dpToPx like
            // the icon size.
            params.leftMargin = 20;
            appInfoLayout.addView(titleBox, params);

            LayoutParams appInfoParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centres the row both ways inside the header.
            appInfoParams.addRule(CENTER_IN_PARENT);
            appInfoParams.setMargins(20, 0, 20, 0);
            addView(appInfoLayout, appInfoParams);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
