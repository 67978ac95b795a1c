package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.base.model.AdInfo;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.TrackConfig;

import org.json.JSONObject;

/**
 * The torch ad unit (the torch's own BaseAdView; the one of this package is the DSP SDK's): one
 * loaded ad, its show, click and video events sent as AdReportEvents (show 20, click 21, video
 * 81-85, play error 31), and the action a click leads to.
 */
public abstract class TorchBaseAdView implements AdConfig {
    private final AdSlotInfo slotInfo;
    /** Where the ad came from (2: a splash asked online). */
    protected int clickSource;
    protected int scene;
    protected boolean viewableCheck;
    protected boolean offlineMode;
    private int clickType = -1;
    private String template;
    private boolean shown;
    private int progress;
    private boolean finished;

    public TorchBaseAdView(AdSlotInfo slotInfo, int clickSource) {
        this.slotInfo = slotInfo;
        this.clickSource = clickSource;
    }

    public abstract boolean isRemoteReport();

    @Override
    public AdSlotInfo getSlotInfo() {
        return slotInfo;
    }

    @Override
    public String getKey() {
        return slotInfo.getAd().getAdId();
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getKey());
    }

    @Override
    public boolean isLooping() {
        return getJsonObject().optInt("loop") == 1;
    }

    @Override
    public boolean isInteractive() {
        return slotInfo.getAd().getActionType() != 0;
    }

    @Override
    public int getWidth() {
        return getJsonObject().optInt("w");
    }

    @Override
    public int getMaxTime() {
        return slotInfo.getAd().getVideo().getDuration();
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public int getIndex() {
        return slotInfo.getSlot().index;
    }

    @Override
    public String getCreativeId() {
        return getJsonObject().optString("creativeid");
    }

    @Override
    public String getToken() {
        return slotInfo.getSlot().requestId;
    }

    @Override
    public JSONObject getJsonObject() {
        return slotInfo.getJson();
    }

    public JSONObject getJson() {
        return getJsonObject();
    }

    @Override
    public String getAdType() {
        return String.valueOf(slotInfo.getSlot().getSlotType());
    }

    @Override
    public String getSlotId() {
        return slotInfo.getAd().getSlotId();
    }

    @Override
    public AdInfo getAdInfo() {
        return new AdInfo(slotInfo);
    }

    @Override
    public JSONObject getPreloadData() {
        return getJsonObject();
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    @Override
    public void setTemplate(String template) {
        this.template = template;
    }

    /** The click type the page set, else the caller's. */
    protected int getClickType(int expose) {
        return clickType < 0 ? expose : clickType;
    }

    protected boolean isClickEnabled() {
        return shown;
    }

    protected boolean isVideoAd() {
        return getJsonObject().has("video");
    }

    protected void report(AdReportEvent event) {
        event.send();
    }

    @Override
    public void reportShow(View view, boolean visible, int expose) {
        shown = true;
        report(new AdReportEvent(slotInfo.getAdSpaceId(), 20, visible ? 1 : 0, expose)
                .setTemplate(template).setScene(scene));
    }

    @Override
    public void reportClick(Activity activity, View view) {
        reportClick(activity, view, null, null);
    }

    @Override
    public void reportClick(Activity activity, View view, Point downPoint, Point upPoint) {
        reportClick(activity, view, 0, null, downPoint, upPoint);
    }

    @Override
    public void reportClick(Activity activity, View view, int expose, ClickConfig config, Point downPoint, Point upPoint) {
        AdCache.cache(slotInfo);
        report(new AdReportEvent(slotInfo.getAdSpaceId(), 21, getClickType(expose), clickSource)
                .setClickPoints(view, downPoint, upPoint).setScene(scene));
    }

    @Override
    public void reportVideoEvent(int event, int position, int expose) {
        reportVideoEvent(null, event, position, expose);
    }

    @Override
    public void reportVideoEvent(View view, int event, int position, int expose) {
        progress = position;
        finished = event == 85;
        report(new AdReportEvent(slotInfo.getAdSpaceId(), event, 0, expose).withPosition(position));
    }

    @Override
    public void reportEvent(int expose, String message, int position) {
        report(new AdReportEvent(slotInfo.getAdSpaceId(), 31, 0, expose).withResult(31, message).withPosition(position));
    }

    @Override
    public void reportClose(int expose) {
        report(new AdReportEvent(slotInfo.getAdSpaceId(), 84, 0, expose).withPosition(progress));
    }

    /**
     * The click's action: the ad's deep link when it opens, else a download (through 104001, to
     * the address the click server gave when there is one), the app, or the ad's page.
     */
    protected void performClick(Activity activity, int expose, ClickConfig config) {
        TrackConfig ad = slotInfo.getAd();
        if (!TextUtils.isEmpty(ad.getDeepLinkUrl())
                && AdActionHelper.openDeepLink(getKey(), ad.getDeepLinkUrl(), ad.getAction().url, 1, false)) {
            return;
        }
        switch (ad.getActionType()) {
            case 1:
                AdActionHelper.openPathWithExtras(getKey(),
                        ad.getClickAction() == null ? new JSONObject() : ad.getClickAction().extra);
                break;
            case 2:
                AdActionHelper.openApp(slotInfo, ad.getAction().packageName);
                break;
            default:
                AdActionHelper.openLandingPage(slotInfo);
                break;
        }
    }
}
