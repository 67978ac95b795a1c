package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the GDT (广点通) ad SDK: what its loads share. A load answers on the main thread
 * with one plain ad, or with error 5004 (no fill) when the position id is empty.
 */
public class StandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void answer(String posId, Runnable fill, Runnable noFill) {
        MAIN.post(TextUtils.isEmpty(posId) ? noFill : fill);
    }

    public static AdError noFill() {
        return new AdError(5004, "no fill");
    }

    public static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
