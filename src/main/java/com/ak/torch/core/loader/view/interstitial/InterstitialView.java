package com.ak.torch.core.loader.view.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.core.ad.AdItem;
import com.bytedance.bdtracker.ErrorFinishListener;
import com.bytedance.bdtracker.TouchPoints;
import com.bytedance.bdtracker.ImageLoader;

/**
 * The torch interstitial: the ad's image in a dialog over the activity, with a close mark. Showing
 * reports the show (listener onStart), a tap on the image reports the click with its touch points
 * and runs the ad's action, closing ends it (listener onFinish with the ad's key).
 */
public final class InterstitialView implements View.OnClickListener {
    private final Activity activity;
    private final AdItem adItem;
    private final ErrorFinishListener listener;
    private final Dialog dialog;
    private final ImageView imageView;
    private final TouchPoints touchPoints = new TouchPoints();

    public InterstitialView(Activity activity, AdItem adItem, ErrorFinishListener listener) {
        this.activity = activity;
        this.adItem = adItem;
        this.listener = listener;
        dialog = new Dialog(activity);
        FrameLayout root = new FrameLayout(activity);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setOnTouchListener(touchPoints);
        imageView.setOnClickListener(this);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(96, 96, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
    }

    public void show() {
        ImageLoader.load(adItem.getRenderData().optString("contentimg"), imageView);
        dialog.show();
        adItem.getAdConfig().reportShow(imageView, true, 0);
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onClick(View view) {
        adItem.getAdConfig().reportClick(activity, view, touchPoints.down, touchPoints.up);
    }

    private void close() {
        dialog.dismiss();
        adItem.getAdConfig().reportClose(0);
        if (listener != null) {
            listener.onFinish(adItem.getKey());
        }
    }
}
