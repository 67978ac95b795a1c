/*
 * Prepares a banner request and starts a SplashAdLoader for it, with a BannerLoadCallback that
 * writes results back through adInfo and callback. The constructor checks the ad space for
 * 720-wide sizes with heights 360, 405 and 480 and adds each one that hasSize does not find, so a
 * request without sizes gains all three.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * bannerAD包装器
 */
public final class BannerSizeLoader implements AdSourceLoaderApi {
    private AdRequestBuilder space;
    AdData adInfo;
    AdLoadCallback callback;

    public BannerSizeLoader(AdRequestBuilder space, AdLoadCallback callback) {
        this.space = space;
        this.callback = callback;
        // 补齐默认尺寸
        if (!hasSize(360)) {
            this.space.getAdSpace().addSize(720, 360);
        }
        if (!hasSize(405)) {
            this.space.getAdSpace().addSize(720, 405);
        }
        if (!hasSize(480)) {
            this.space.getAdSpace().addSize(720, 480);
        }
    }

    /**
     * @return 是否存在当前对应的size
     */
    private boolean hasSize(int height) {
        // Looks for an entry whose w is 720 and whose h equals height. An unparsable entry is
        // printed and skipped, and a null or empty list returns false.
        boolean reqFlag = false;
        JSONArray sizes = this.space.getAdSpace().getSizes();
        if (sizes != null && sizes.length() > 0) {
            for (int k = 0; k < sizes.length(); k++) {
                try {
                    JSONObject item = sizes.getJSONObject(k);
                    int w = item.optInt("");
                    int h = item.optInt("");
                    if (w == 720 && h == height) {
                        reqFlag = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return reqFlag;
    }

    /**
     * 加载banner广告
     */
    @Override
    public final void load() {
        // start() begins the load, and results arrive through BannerLoadCallback, which updates
        // this loader.
        new SplashAdLoader(space, 0, new BannerLoadCallback(this)).start();
    }
}
