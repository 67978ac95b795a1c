package com.ak.torch.plgdtsdk.adapter.req;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's GDT SDK platform plug-in: its semi-native request (see PlatformRequestAdapter). */
public class GdtSdkSemiNativeRequestAdapter extends PlatformRequestAdapter {
    public GdtSdkSemiNativeRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 6, GDT_NO_FILL, LIST, callback);
    }
}
