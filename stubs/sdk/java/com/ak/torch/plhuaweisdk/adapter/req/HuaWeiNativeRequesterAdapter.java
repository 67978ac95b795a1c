package com.ak.torch.plhuaweisdk.adapter.req;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's Huawei platform plug-in: its semi-native request (see PlatformRequestAdapter). */
public class HuaWeiNativeRequesterAdapter extends PlatformRequestAdapter {
    public HuaWeiNativeRequesterAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 10, NO_FILL, LIST, callback);
    }
}
