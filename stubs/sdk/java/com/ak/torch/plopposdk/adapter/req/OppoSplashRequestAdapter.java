package com.ak.torch.plopposdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.ErrorFinishListener;

/** Stand-in for the torch's Oppo platform plug-in: its splash request (see PlatformRequestAdapter; the slot is the pos id given). */
public class OppoSplashRequestAdapter extends PlatformRequestAdapter {
    public OppoSplashRequestAdapter(AdRequestBuilder builder, Activity activity, String appId, String posId,
            AdLoadCallback callback, ErrorFinishListener errorListener) {
        super(builder, posId, 4, NO_FILL, SPLASH, callback);
    }
}
