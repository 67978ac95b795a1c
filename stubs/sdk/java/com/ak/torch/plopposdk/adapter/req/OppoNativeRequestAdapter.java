package com.ak.torch.plopposdk.adapter.req;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's Oppo platform plug-in: its native request (see PlatformRequestAdapter). */
public class OppoNativeRequestAdapter extends PlatformRequestAdapter {
    public OppoNativeRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 4, NO_FILL, LIST, callback);
    }
}
