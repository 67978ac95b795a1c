package com.ak.torch;

import com.ak.torch.base.model.AdInfo;
import com.ak.torch.base.model.AdRequestInfo;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.AdInvoker;
import com.bytedance.bdtracker.ApiAdItem;
import com.bytedance.bdtracker.ServiceProxy;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Ads the way a platform answers a load (the platforms' ad units are not in the build yet): an
 * ApiAdItem over the JSON, with an ad unit that hands out the JSON and keeps the names of the
 * reports it gets (reportShow, reportClick, reportVideoEvent 81, ...); and the SDK's router for the
 * pages TorchActivity asks it for.
 */
public final class TorchTestAds {
    public final List<String> reports = new ArrayList<>();

    /** The SDK's router (AdServiceRouter) is not in the build yet: this stands in for it; null ends that. */
    public static void route(AdInvoker router) throws Exception {
        Field proxy = ServiceProxy.class.getDeclaredField("proxy");
        proxy.setAccessible(true);
        proxy.set(null, router);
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
