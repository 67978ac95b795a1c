package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.BannerAdImpl;
import com.bytedance.bdtracker.ErrorFinishListener;

/**
 * AdApi.createFloatView: the space's image ad floating at the bottom end of the activity.
 */
public final class FloatAdImpl extends BannerAdImpl implements FloatAdView {

    public FloatAdImpl(Activity activity, AdSpace2 space, ErrorFinishListener listener) {
        super(activity, space, listener, (FrameLayout) activity.findViewById(android.R.id.content),
                Gravity.BOTTOM | Gravity.END);
    }
}
