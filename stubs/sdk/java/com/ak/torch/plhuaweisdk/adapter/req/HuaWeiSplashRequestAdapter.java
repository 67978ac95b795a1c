package com.ak.torch.plhuaweisdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.ErrorFinishListener;

/** Stand-in for the torch's Huawei platform plug-in: its splash request (see PlatformRequestAdapter). */
public class HuaWeiSplashRequestAdapter extends PlatformRequestAdapter {
    public HuaWeiSplashRequestAdapter(AdRequestBuilder builder, Activity activity, AdLoadCallback callback,
            ErrorFinishListener errorListener) {
        super(builder, 10, NO_FILL, SPLASH, callback);
    }
}
