package com.ak.torch.plcsjsdk.adapter.req;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's CSJ (Pangle) platform plug-in: its draw-feed request (see PlatformRequestAdapter). */
public class CSJDrawFeedRequestAdapter extends PlatformRequestAdapter {
    public CSJDrawFeedRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 9, CSJ_NO_FILL, LIST, callback);
    }
}
