package com.ak.torch;

import android.support.v4.content.FileProvider;

import com.ak.torch.base.model.AdInfo;
import com.ak.torch.base.model.AdRequestInfo;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.AgIdUtils;
import com.bytedance.bdtracker.AppDownloadManager;
import com.bytedance.bdtracker.AppDownloadManager2;
import com.bytedance.bdtracker.ApiAdItem;
import com.bytedance.bdtracker.Clock;
import com.bytedance.bdtracker.DownloadEventCenter;
import com.bytedance.bdtracker.DownloadTaskDbHelper;
import com.bytedance.bdtracker.OfflineAdDownloader;
import com.zz.sdk.framework.downloads.DownloadManager2;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ads for the torch tests: the space's offline ad of the day, saved as the offline poll saves it
 * (the torch server's reply is unreadable, so a request ends in its error and this ad stands in);
 * and an ad unit over the JSON that keeps the names of the reports it gets (reportShow,
 * reportClick, reportVideoEvent 81, ...).
 */
public final class TorchTestAds {
    public final List<String> reports = new ArrayList<>();

    /**
     * The download singletons (the torch's and the DSP's) and the FileProvider's roots live per
     * process, bound to the app (and its database) of the test that made them: a test that
     * downloads starts them afresh.
     */
    public static void forgetDownloads() throws Exception {
        for (Class<?> type : new Class<?>[]{AppDownloadManager2.class, DownloadEventCenter.class, DownloadTaskDbHelper.class,
                AppDownloadManager.class, DownloadManager2.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Saves the ad (its JSON, valid today) as the offline ad of the ad space. */
    public static void offlineAd(String space, String json) throws Exception {
        String id = AgIdUtils.addAgPrefix(space);
        new OfflineAdDownloader(new ApiAdItem(new JSONObject(json).put("validdate", Clock.formatDate("yyyy-MM-dd", 0)),
                new AdRequestInfo("app", "req", id, id, 0L, 0, 7, 0)));
    }

    public AdConfig adUnit(String json) throws Exception {
        JSONObject ad = new JSONObject(json);
        ApiAdItem slot = new ApiAdItem(ad, new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 7, 0));
        return (AdConfig) Proxy.newProxyInstance(AdConfig.class.getClassLoader(), new Class<?>[]{AdConfig.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getJsonObject":
                            return ad;
                        case "getSlotInfo":
                            return slot;
                        case "getPreloadData":
                            return ad.optJSONObject("preload");
                        case "getAdInfo":
                            return new AdInfo(slot);
                        case "getKey":
                            return ad.optString("adid");
                        case "isValid":
                            return true;
                        case "reportVideoEvent":
                            reports.add("reportVideoEvent " + args[args.length - 3]);
                            return null;
                        default:
                            reports.add(method.getName());
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }
}
