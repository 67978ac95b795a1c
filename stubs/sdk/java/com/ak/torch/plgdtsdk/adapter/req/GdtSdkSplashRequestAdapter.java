package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.ErrorFinishListener;

/** Stand-in for the torch's GDT SDK platform plug-in: its splash request (see PlatformRequestAdapter). */
public class GdtSdkSplashRequestAdapter extends PlatformRequestAdapter {
    public GdtSdkSplashRequestAdapter(AdRequestBuilder builder, Activity activity, AdLoadCallback callback,
            ErrorFinishListener errorListener) {
        super(builder, 6, GDT_NO_FILL, SPLASH, callback);
    }
}
