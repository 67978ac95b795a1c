package com.ak.torch.plgdtapi.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.WebViewEventListener;

/** Stand-in for the torch's GDT API platform plug-in: its reward-video request (see PlatformRequestAdapter). */
public class GdtApiRewardVideoRequestAdapter extends PlatformRequestAdapter {
    public GdtApiRewardVideoRequestAdapter(AdRequestBuilder builder, Activity activity,
            AdLoadCallback callback, WebViewEventListener eventListener, boolean autoPlay) {
        super(builder, 2, GDT_NO_FILL, REWARD, callback);
    }
}
