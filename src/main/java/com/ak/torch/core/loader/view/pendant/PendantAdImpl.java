package com.ak.torch.core.loader.view.pendant;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.BannerAdImpl;
import com.bytedance.bdtracker.ErrorFinishListener;

/**
 * AdApi.createPendantView: the space's image ad hanging over the activity where the space's
 * setting puts it.
 */
public final class PendantAdImpl extends BannerAdImpl implements PendantAdView {

    public PendantAdImpl(Activity activity, AdSpace2 space, int gravity, ErrorFinishListener listener) {
        super(activity, space, listener, (FrameLayout) activity.findViewById(android.R.id.content), gravity);
    }
}
