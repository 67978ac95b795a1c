/*
 * Finishes a click on a ClickableAdView once ClickHandler has resolved its URLs. Both outcomes end
 * in the owner's performClick with the activity, position and click config captured at
 * construction; onLink first writes the tracker lists into the ad JSON, caches the ad again and
 * may store the resolved click action.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.ak.torch.base.model.ClickAction;

import org.json.JSONObject;

final class ClickCallback implements ClickHandler.ClickListener {

    private ClickConfig callbackData;
    private int position;
    private Activity activity;
    private ClickableAdView owner;

    ClickCallback(ClickableAdView owner, Activity activity, int position, ClickConfig callbackData) {
        this.owner = owner;
        this.activity = activity;
        this.position = position;
        this.callbackData = callbackData;
    }

    @Override
    public final void onLink(String clickUrl, String filterUrl) {
        JSONObject json = owner.adInfo.getJson();
        ClickableAdView.putJsonArray(json, "", owner.adInfo.getAd().getDataSource().getClickTrackers());
        ClickableAdView.putJsonArray(json, "", owner.adInfo.getAd().getDataSource().getDeeplinkTrackers());
        ClickableAdView.putJsonArray(json, "", owner.adInfo.getAd().getDataSource().getDownloadTrackers());

        AdCache.cache(owner.adInfo);
        // 一跳 key 仍是广告自带的地址时，保存解析后的点击动作
        if (owner.actionKey.equals(owner.adInfo.getAd().getAction().url)) {
            JSONObject act = new JSONObject();
            JsonUtils.put(act, "path", clickUrl);
            ClickAction clickAction = new ClickAction();
            clickAction.url = clickUrl;
            clickAction.extra = act;
            owner.adInfo.getAd().setClickAction(clickAction);
        }

        owner.performClick(activity, position, callbackData);
    }

    @Override
    public final void onSuccess() {

        owner.performClick(activity, position, callbackData);
    }
}
