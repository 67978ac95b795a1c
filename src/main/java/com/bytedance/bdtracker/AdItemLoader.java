/*
 * Loads plain ad items for a request and decides whether to deliver them as loaded or as backup.
 * Slots are wrapped as clickable views, cached when valid, and delivered as backup when all came
 * from cache. On a request failure, a stored ad for the same ad space is offered before the error
 * is reported. After either delivery, slots matching a remotely configured package list are
 * dispatched for extra handling.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.ad.AdItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class AdItemLoader implements AdResultListener, AdSourceLoaderApi {
    private AdLoadCallback<List<AdItem>> callback;
    private AdRequestBuilder request;

    public AdItemLoader(AdRequestBuilder requestBuilder, AdLoadCallback<List<AdItem>> adLoadCallback) {
        this.request = requestBuilder;
        this.callback = adLoadCallback;
    }

    @Override
    public final void load() {
        new AdRequestCallback(new ApiAdRequest(this.request), this).request();
    }

    /**
     * Runs only for network type 1 and checks each slot for kind 1, a non-empty app package,
     * action type 1 and report mode 0. A matching slot is dispatched with code 8002 when its
     * package is in the comma-separated remote list and is not installed. The list is read again
     * for every matching slot, and an empty setting matches nothing.
     */
    private static void reportCandidates(List<AdSlotInfo> list) {
        if (NetworkUtil.getNetworkType() == 1) {
            for (AdSlotInfo adSlotInfo : list) {
                if (adSlotInfo != null && adSlotInfo.getAd().getKind() == 1 && !TextUtils.isEmpty(adSlotInfo.getAd().getApp().packageName) && adSlotInfo.getAd().getActionType() == 1 && adSlotInfo.getAd().getReportMode() == 0) {
                    List configuredPackages;
                    String configured = RemoteConfig.getString("", "");
                    if (TextUtils.isEmpty(configured)) {
                        configuredPackages = null;
                    } else {
                        configuredPackages = new ArrayList();
                        configuredPackages.addAll(Arrays.asList(configured.split(",")));
                    }
                    if (configuredPackages != null && configuredPackages.size() > 0 && configuredPackages.contains(adSlotInfo.getAd().getApp().packageName) && !ConfigChecker.isInstalled(adSlotInfo.getAd().getApp().packageName)) {
                        TorchAdManager.getInstance().dispatch(8002, adSlotInfo);
                    }
                }
            }
        }
    }

    @Override
    public final void onAdsLoaded(List<AdSlotInfo> list) {
        boolean allFromCache;
        List adItems = toAdItems(list);
        // An empty list has no item to break the loop, so it counts as all from cache and goes out
        // as a backup response.
        Iterator it = adItems.iterator();
        while (true) {
            if (it.hasNext()) {
                if (!((AdItem) it.next()).getAdConfig().getSlotInfo().getAd().isFromCache()) {
                    allFromCache = false;
                    break;
                }
            } else {
                allFromCache = true;
                break;
            }
        }
        if (allFromCache) {
            this.callback.onAdBackup(new AdLoadCallback.AdResponse<>(true, -1, adItems));
        } else {
            this.callback.onAdLoaded(new AdLoadCallback.AdResponse(1, true, adItems));
        }
        // Runs after delivery and works on the raw slot list, not on the wrapped items.
        reportCandidates(list);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        boolean handled;
        List<AdSlotInfo> arrayList = new ArrayList<>();
        // Falls back to a stored ad for this request's ad space, offered with backup code -2 (an
        // all-cached success uses -1). Only when nothing is stored does the original error reach
        // the callback.
        AdSlotInfo cachedAd = CachedAdStore.getInstance().getAd(this.request.getAdSpace().getAdSpaceId());
        if (cachedAd != null) {
            arrayList.add(cachedAd);
            List adItems = toAdItems(arrayList);
            this.callback.onAdBackup(new AdLoadCallback.AdResponse<>(true, -2, adItems));
            reportCandidates(arrayList);
            handled = true;
        } else {
            handled = false;
        }
        if (!handled) {
            this.callback.reportFailure(1, true, errorCode, errorMessage);
        }
    }

    /**
     * Every slot is wrapped and returned even when invalid; validity only controls caching and key
     * registration.
     */
    private static List<AdItem> toAdItems(List<AdSlotInfo> list) {
        List<AdItem> arrayList = new ArrayList<>();
        for (AdSlotInfo adSlotInfo : list) {
            AdConfig adUnit = new ClickableAdView(adSlotInfo, 0);
            if (adUnit.isValid()) {
                AdCache.cache(adSlotInfo);
                WeakDbCache.put(adUnit.getKey(), adUnit);
            }
            arrayList.add(new AdItem(adUnit));
        }
        return arrayList;
    }

    @Override
    public final void onRawResponse(JSONObject jSONObject) {
    }
}
