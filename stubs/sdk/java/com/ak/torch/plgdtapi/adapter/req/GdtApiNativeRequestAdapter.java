package com.ak.torch.plgdtapi.adapter.req;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's GDT API platform plug-in: its native request (see PlatformRequestAdapter). */
public class GdtApiNativeRequestAdapter extends PlatformRequestAdapter {
    public GdtApiNativeRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 2, GDT_NO_FILL, LIST, callback);
    }
}
