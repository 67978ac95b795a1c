/*
 * Builds a vertical tile with an icon, a one-line name and an outlined download label for one ad.
 * bind then fills the tile from an AdItem and gives each child its own ItemTouchListener. That
 * listener keeps the last touch points in the two Point fields that the getters read. bind must
 * come after construction, because it writes into the child views made there.
 */
package com.ak.torch.plak.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.core.ad.AdItem;
import com.bytedance.bdtracker.ImageLoader;

import org.json.JSONObject;
import com.bytedance.bdtracker.DisplayUtils2;

public final class AppItemView extends LinearLayout {

    /**
     * These fields are package-private, so other classes in this package, such as the touch
     * listener, can write them directly.
     */
    Point iconSize;
    Point buttonSize;

    public ImageView icon;
    public TextView nameView;
    public TextView downloadButton;

    public AppItemView(Context context) {
        super(context);

        setPadding(DisplayUtils2.dpToPx(8), DisplayUtils2.dpToPx(10), DisplayUtils2.dpToPx(8), 0);
        this.icon = new ImageView(getContext());
        this.icon.setId(View.generateViewId());
        this.icon.setTag("item_icon");
        this.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is a fixed 60dp square, and CENTER_CROP fills it without distortion by cropping
        // whatever overflows.
        this.addView(this.icon, new LayoutParams(DisplayUtils2.dpToPx(60), DisplayUtils2.dpToPx(60)));

        this.nameView = new TextView(getContext());
        this.nameView.setId(View.generateViewId());
        this.nameView.setTag("item_name");
        this.nameView.setTextColor(Color.rgb(0x2a, 0x2a, 0x2a));
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.nameView.setPadding(0, DisplayUtils2.dpToPx(4), 0, DisplayUtils2.dpToPx(4));
        this.nameView.setSingleLine();
        this.nameView.setGravity(Gravity.CENTER);
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The name is 70dp wide, wider than the icon, and setSingleLine with END ellipsize cuts a
        // long name to one line that ends in an ellipsis.
        this.addView(this.nameView, new LayoutParams(DisplayUtils2.dpToPx(70),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.downloadButton = new TextView(getContext());
        this.downloadButton.setId(View.generateViewId());
        this.downloadButton.setTag("item_dlbtn");
        this.downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        this.downloadButton.setGravity(Gravity.CENTER);
        this.downloadButton.setTextColor(Color.rgb(0x6a, 0xb9, 0xf6));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtils2.dpToPx(5));
        drawable.setStroke(1, Color.rgb(0x6a, 0xb9, 0xf6));
        // Rounded 5dp corners and a 1px stroke in the text colour, with no fill, make the label
        // look like an outlined button.
        this.downloadButton.setBackgroundDrawable(drawable);
        LayoutParams params = new LayoutParams(DisplayUtils2.dpToPx(48), DisplayUtils2.dpToPx(24));
        this.addView(this.downloadButton, params);
        // The orientation and gravity stack the three children from top to bottom, centred
        // horizontally.
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
    }

    public final void bind(AdItem data) {

        JSONObject jsonObject = data.getContentJson();
        String image = jsonObject.optString("logo");
        String text = data.getAppInfoJson().optString("app_name");
        // The name comes from app_name in the app info JSON and falls back to the content title
        // when app_name is missing or empty; for example, {"app_name":""} shows the title.
        String text2 = TextUtils.isEmpty(text) ? jsonObject.optString("title") : text;

        this.nameView.setText(text2);
        this.downloadButton.setText("下载");

        // The icon is loaded from the logo field of the content JSON, not from the app info JSON.
        ImageLoader.load(image, this.icon);

        // Each view gets a new listener that points back at this tile, and setOnTouchListener
        // replaces any earlier one, so binding again does not pile listeners up.
        this.icon.setOnTouchListener(this.createTouchListener());
        this.nameView.setOnTouchListener(this.createTouchListener());
        this.downloadButton.setOnTouchListener(this.createTouchListener());
    }

    private View.OnTouchListener createTouchListener() {
        return new ItemTouchListener(this);
    }

    /**
     * The last touch's down (iconSize) and up (buttonSize) points, kept by ItemTouchListener; null
     * before a touch.
     */
    public final Point getIconSize() {
        return iconSize;
    }

    public final Point getButtonSize() {
        return buttonSize;
    }
}
