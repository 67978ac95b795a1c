package com.ak.torch.plvivosdk.adapter.req;

import android.content.Context;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.plbase.PlatformRequestAdapter;
import com.bytedance.bdtracker.AdLoadCallback;

/** Stand-in for the torch's Vivo platform plug-in: its native request (see PlatformRequestAdapter). */
public class VivoNativeRequestAdapter extends PlatformRequestAdapter {
    public VivoNativeRequestAdapter(Context context, AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, 7, NO_FILL, LIST, callback);
    }
}
