package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Baidu Mobads SDK: the splash ad. It shows a view that says "Ad" in the
 * container (present), a tap is the click, and it is dismissed after 5 s; an empty place id fails.
 */
public class m {
    public static void b(int cacheSize) {
    }

    public m(Context context, ViewGroup container, n listener, String placeId, boolean canClick) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (TextUtils.isEmpty(placeId)) {
                listener.a("no fill");
                return;
            }
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(v -> listener.c());
            container.addView(view);
            listener.b();
            main.postDelayed(listener::a, 5000);
        });
    }
}
