package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.ErrorFinishListener;

/** Stand-in for the torch's CSJ (Pangle) platform plug-in: its splash request (see PlatformRequestAdapter). */
public class CSJRenderSplashRequestAdapter extends PlatformRequestAdapter {
    public CSJRenderSplashRequestAdapter(AdRequestBuilder builder, Activity activity, AdLoadCallback callback,
            ErrorFinishListener errorListener) {
        super(builder, 9, CSJ_NO_FILL, SPLASH, callback);
    }
}
