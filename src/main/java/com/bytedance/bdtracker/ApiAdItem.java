/*
 * An AdSlotInfo built from an ad JSON object whose material is an ApiAdMaterial. createMaterial
 * also stores that JSON in json, and copy depends on it: copy reparses the stored JSON's string
 * form through the one-argument constructor and returns null if reparsing fails.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;

import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.TrackConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiAdItem extends AdSlotInfo {
    public ApiAdItem(JSONObject response) {
        super(response);
    }

    public ApiAdItem(JSONObject conf, @NonNull AdRequestInfo requestParams) throws JSONException {
        super(requestParams, conf);
    }

    @NonNull
    @Override
    protected final TrackConfig createMaterial(JSONObject conf) {
        ApiAdMaterial adMaterial = new ApiAdMaterial(conf, requestInfo);
        json = conf;
        return adMaterial;
    }

    @Override
    public final AdSlotInfo copy() {
        try {
            return new ApiAdItem(new JSONObject(json.toString()));
        } catch (JSONException e) {
            return null;
        }
    }
}
