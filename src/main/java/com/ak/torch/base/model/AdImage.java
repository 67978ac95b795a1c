package com.ak.torch.base.model;

import com.bytedance.bdtracker.FileDownloader;
import com.bytedance.bdtracker.StorageDirs;

/**
 * The big image of an ad.
 */
public class AdImage {
    private final String url;

    AdImage(String url) {
        this.url = url;
    }

    /** Fetches the image into the SDK's cache before the ad shows. */
    public void preload() {
        FileDownloader.getInstance().download(url, StorageDirs.getPrecacheDir(), "", "", null);
    }
}
