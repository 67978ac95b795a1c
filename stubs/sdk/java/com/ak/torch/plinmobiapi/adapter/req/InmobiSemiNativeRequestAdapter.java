package com.ak.torch.plinmobiapi.adapter.req;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's Inmobi API platform plug-in: its semi-native request (see PlatformRequestAdapter). */
public class InmobiSemiNativeRequestAdapter extends PlatformRequestAdapter {
    public InmobiSemiNativeRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 3, NO_FILL, LIST, callback);
    }
}
