package com.ak.torch.plbase;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ak.torch.base.model.AdPlacement;
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.core.ad.AdData;
import com.ak.torch.core.ad.AdItem;
import com.bytedance.bdtracker.AdBeanWrapper;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.AdSourceLoaderApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Stand-in for the torch's outside ad platform plug-ins (com.ak.torch.pl*): what their request
 * adapters share. load() answers the AdLoadCallback on the main thread with one plain ad built from
 * the request (title "Ad " and the slot id, the slot id as its source), or with the platform's
 * no-fill error when the slot id is empty. A splash comes as an AdData that the torch shows itself
 * (status 1), a reward video as one AdItem, any other format as a list of one AdItem.
 */
public abstract class PlatformRequestAdapter implements AdSourceLoaderApi {
    protected static final int SPLASH = 1, REWARD = 2, LIST = 3;
    /** GDT's and Pangle's no-fill codes; the other platforms' are not in the tree, so 204 (no content). */
    protected static final int GDT_NO_FILL = 5004, CSJ_NO_FILL = 20001, NO_FILL = 204;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AdRequestBuilder builder;
    private final String slotId;
    private final int platformId;
    private final int noFill;
    private final int format;
    private final AdLoadCallback callback;

    /** The slot is the request's ad space. */
    protected PlatformRequestAdapter(AdRequestBuilder builder, int platformId, int noFill, int format,
                                     AdLoadCallback callback) {
        this(builder, builder.getPlacement().getSpaceId(), platformId, noFill, format, callback);
    }

    protected PlatformRequestAdapter(AdRequestBuilder builder, String slotId, int platformId, int noFill, int format,
                                     AdLoadCallback callback) {
        this.builder = builder;
        this.slotId = slotId;
        this.platformId = platformId;
        this.noFill = noFill;
        this.format = format;
        this.callback = callback;
    }

    @Override
    public void load() {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                callback.reportFailure(platformId, true, noFill, "no fill");
            } else {
                callback.onAdLoaded(response());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private AdLoadCallback.AdResponse response() {
        AdPlacement placement = builder.getPlacement();
        AdRequestInfo info = new AdRequestInfo(placement.getAppKey(), builder.getRequestId(), placement.getSpaceId(),
                slotId, System.currentTimeMillis(), 0, builder.getAdType(), builder.getSceneType());
        AdBeanWrapper ad;
        try {
            JSONObject json = new JSONObject().put("adid", builder.getRequestId()).put("title", "Ad " + slotId);
            ad = new AdBeanWrapper(new PlatformAdBean(json, info), platformId, (byte) 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Object data = format == SPLASH ? new AdData(ad)
                : format == REWARD ? new AdItem(ad) : Collections.singletonList(new AdItem(ad));
        AdLoadCallback.AdResponse response = new AdLoadCallback.AdResponse(platformId, true, data);
        response.status = format == SPLASH ? 1 : 0;
        return response;
    }
}
