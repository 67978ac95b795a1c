package com.ak.torch.plcsjsdk.adapter.req;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's CSJ (Pangle) platform plug-in: its semi-native request (see PlatformRequestAdapter). */
public class CSJNativeSemiRequesterAdapter extends PlatformRequestAdapter {
    public CSJNativeSemiRequesterAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 9, CSJ_NO_FILL, LIST, callback);
    }
}
