package com.ak.torch.plxiaomisdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.ErrorFinishListener;

/** Stand-in for the torch's Xiaomi platform plug-in: its splash request (see PlatformRequestAdapter). */
public class MiSplashRequestAdapter extends PlatformRequestAdapter {
    public MiSplashRequestAdapter(AdRequestBuilder builder, Activity activity, AdLoadCallback callback,
            ErrorFinishListener errorListener) {
        super(builder, 5, NO_FILL, SPLASH, callback);
    }
}
