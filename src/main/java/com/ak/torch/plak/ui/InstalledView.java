package com.ak.torch.plak.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.AppInfo2;
import com.bytedance.bdtracker.DisplayUtils2;

/**
 * The installed page's view: the app's icon, name, version and size, its Open and Close buttons,
 * and two rows of ads, each hidden until it has ads.
 */
final class InstalledView extends LinearLayout {
    private final ImageView icon;
    private final TextView name;
    private final TextView details;
    private final Button openButton;
    private final Button closeButton;
    private final AdList firstAds;
    private final AdList secondAds;

    InstalledView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils2.dpToPx(16);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(activity);
        addView(icon, new LayoutParams(DisplayUtils2.dpToPx(72), DisplayUtils2.dpToPx(72)));
        name = new TextView(activity);
        name.setTextColor(Color.rgb(0x2a, 0x2a, 0x2a));
        name.setTextSize(18);
        addView(name);
        details = new TextView(activity);
        details.setTextColor(Color.GRAY);
        addView(details);
        LinearLayout buttons = new LinearLayout(activity);
        closeButton = new Button(activity);
        closeButton.setText("关闭");
        buttons.addView(closeButton);
        openButton = new Button(activity);
        openButton.setText("打开");
        buttons.addView(openButton);
        addView(buttons);
        firstAds = new AdList(activity);
        addView(firstAds);
        secondAds = new AdList(activity);
        addView(secondAds);
        setFirstAdsVisible(false);
        setSecondAdsVisible(false);
    }

    /** Null (the app was not found) leaves the header empty. */
    void setAppInfo(AppInfo2 info) {
        if (info == null) {
            return;
        }
        icon.setImageDrawable(info.getIcon());
        name.setText(info.getName());
        details.setText(info.getVersionName() + "  " + info.getSize());
    }

    View getCloseButton() {
        return closeButton;
    }

    View getOpenButton() {
        return openButton;
    }

    void setFirstAdsVisible(boolean visible) {
        firstAds.setVisibility(visible ? VISIBLE : GONE);
    }

    void setSecondAdsVisible(boolean visible) {
        secondAds.setVisibility(visible ? VISIBLE : GONE);
    }

    AdList getFirstAdList() {
        return firstAds;
    }

    AdList getSecondAdList() {
        return secondAds;
    }

    /** A row of ad tiles, rebuilt from its adapter on refresh(). */
    static final class AdList extends LinearLayout {
        private AdListAdapter adapter;

        AdList(Context context) {
            super(context);
        }

        void setAdapter(AdListAdapter adapter) {
            this.adapter = adapter;
        }

        void refresh() {
            removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }
}
