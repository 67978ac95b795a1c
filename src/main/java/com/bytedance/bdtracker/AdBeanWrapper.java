package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdInfo;
import com.ak.torch.base.model.AdSlotInfo;

import org.json.JSONObject;

/**
 * The ad unit of an outside platform's ad (AdRequestFactory 102014, and every ad the platform
 * adapters load). It hands out the ad and its JSON; shows, clicks and video events are the
 * platform's own to report, so they are dropped here.
 */
public class AdBeanWrapper implements AdConfig {
    private final AdSlotInfo bean;
    private final int platformId;

    public AdBeanWrapper(AdSlotInfo bean, int platformId, byte flag) {
        this.bean = bean;
        this.platformId = platformId;
    }

    @Override
    public AdSlotInfo getSlotInfo() {
        return bean;
    }

    @Override
    public String getKey() {
        return platformId + "_" + bean.getAd().getAdId();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getMaxTime() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getCreativeId() {
        return bean.getAd().getAdId();
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public JSONObject getJsonObject() {
        return bean.getJson();
    }

    @Override
    public String getAdType() {
        return "";
    }

    @Override
    public String getSlotId() {
        return bean.getAd().getSlotId();
    }

    @Override
    public AdInfo getAdInfo() {
        return new AdInfo(bean);
    }

    @Override
    public JSONObject getPreloadData() {
        return new JSONObject();
    }

    @Override
    public void reportVideoProgress(int position) {
    }

    @Override
    public void setClickType(int clickType) {
    }

    @Override
    public void reportClick(Activity activity, View adView, Point downPoint, Point upPoint) {
    }

    @Override
    public void reportClick(Activity activity, View adView, int type, ClickConfig clickConfig, Point downPoint,
                            Point upPoint) {
    }

    @Override
    public void reportClick(Activity activity, View view) {
    }

    @Override
    public void onTouch(Point point, int action) {
    }

    @Override
    public void reportEvent(int index, String behavior, int duration) {
    }

    @Override
    public void reportVideoEvent(View view, int event, int position, int extra) {
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void reportShow(View view, boolean eventVisible, int visibility) {
    }

    @Override
    public void reportVideoEvent(int event, int position, int extra) {
    }

    @Override
    public void setTemplate(String template) {
    }

    @Override
    public void reportClose(int position) {
    }
}
