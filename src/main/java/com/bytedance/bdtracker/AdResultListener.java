/*
 * Callbacks for an ad load: the raw JSON response, the parsed slot list, or a failure code and
 * message.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

import java.util.List;

import org.json.JSONObject;

public interface AdResultListener {

    void onRawResponse(JSONObject response);

    void onAdsLoaded(List<AdSlotInfo> list);


    void onFailed(int code, String message);
}
