package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.WebViewEventListener;

/** Stand-in for the torch's CSJ (Pangle) platform plug-in: its reward-video request (see PlatformRequestAdapter). */
public class CSJRewardVideoRequestAdapter extends PlatformRequestAdapter {
    public CSJRewardVideoRequestAdapter(AdRequestBuilder builder, Activity activity, AdLoadCallback callback,
            WebViewEventListener eventListener) {
        super(builder, 9, CSJ_NO_FILL, REWARD, callback);
    }
}
