package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for a draw-feed request (102018): its ad list, as for a native one.
 */
final class TorchDrawFeedRequestAdapter extends TorchNativeRequestAdapter {

    TorchDrawFeedRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        super(builder, callback);
    }
}
