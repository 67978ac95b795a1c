package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.ErrorFinishListener;

/** Stand-in for the torch's CSJ (Pangle) platform plug-in: its interstitial request (see PlatformRequestAdapter). */
public class CSJInterstitialRequestAdapter extends PlatformRequestAdapter {
    public CSJInterstitialRequestAdapter(Activity activity, AdRequestBuilder builder, AdLoadCallback callback,
            ErrorFinishListener errorListener) {
        super(builder, 9, CSJ_NO_FILL, LIST, callback);
    }
}
