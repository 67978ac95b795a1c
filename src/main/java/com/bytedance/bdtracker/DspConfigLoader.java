/*
 * Posts the group ID to the config endpoint and lets DspConfigResponse apply the reply to the
 * store. It then answers the callback from the store, filtered to that group. Every outcome goes
 * through answer, so an error or empty reply still yields stored configs when any match. loadTime
 * is set only after a response, so the loader reports expired until the first load succeeds.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the DSP slots from the DSP config server ({"groupId":id} in, {"configs":[...],
 * "delConfig":"ids"} out) into the config store, and answers a group's slots from the store; the
 * store serves alone while the server is unreachable. A load is fresh for 30 minutes.
 */
public class DspConfigLoader {
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000L;
    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static DspConfigLoader instance;
    private long loadTime;

    public interface LoadCallback {
        void onSuccess(List<DspConfig> configs);

        void onFailure(int errorCode, String errorMessage);
    }

    public static synchronized DspConfigLoader getInstance() {
        if (instance == null)
            instance = new DspConfigLoader();
        return instance;
    }

    public boolean isConfigExpired() {
        return System.currentTimeMillis() - loadTime > EXPIRE_MILLIS;
    }

    /**
     * Calls onFailure only when there is error text and no stored config matches; otherwise it
     * calls onSuccess, possibly with an empty list. For example, a network error with two matching
     * stored configs still gets onSuccess with both.
     */
    private void answer(long groupId, LoadCallback callback, int errorCode, String error) {
        List<DspConfig> configs = new ArrayList<>();
        List<DspConfigInfo> stored = DspConfigDao.getInstance().getCustomerConfigs();
        for (DspConfig config : stored == null ? new ArrayList<DspConfig>() : DspConfig.fromEntries(stored))
            if (config.isInGroup(groupId))
                configs.add(config);
        if (callback == null)
            return;
        if (configs.isEmpty() && error != null)
            callback.onFailure(errorCode, error);
        else
            callback.onSuccess(configs);
    }

    public void loadConfig(final long groupId, final LoadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        HttpUtils.postAsyncWithHeaders(DspAdManager.getInstance().getContext(), null,
                DeviceInfoUtils.buildUrl("/ps/dspConfig.do"), params, new HttpUtils.ResultCallback() {
                    @Override
                    public void onResponse(Object response) {
                        DspConfigResponse.applyConfigResponse((JSONObject) response);
                        // The reply is applied before the time is stamped and the store is read,
                        // so answer sees the new configs.
                        loadTime = System.currentTimeMillis();
                        answer(groupId, callback, 0, null);
                    }

                    @Override
                    public void onError(String error) {
                        answer(groupId, callback, -1, error);
                    }

                    @Override
                    public void onEmptyResponse(Object response) {
                        // An empty reply counts as a failure only when the store has nothing for
                        // the group, and it leaves loadTime unchanged.
                        answer(groupId, callback, 0, "empty response");
                    }
                });
    }
}
