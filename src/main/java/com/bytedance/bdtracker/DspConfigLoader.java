package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the DSP slots of an ad group from the DSP config server ({"groupId":id} in,
 * {"configs":[...]} out) and keeps the answer for 30 minutes.
 */
public class DspConfigLoader {
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000L;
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

    public void loadConfig(long groupId, final LoadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        HttpUtils.postAsyncWithHeaders(DspAdManager.getInstance().getContext(), null,
                DeviceInfoUtils.buildUrl("/ps/dspConfig.do"), params, new HttpUtils.ResultCallback() {
                    @Override
                    public void onResponse(Object response) {
                        JSONArray array = ((JSONObject) response).optJSONArray("configs");
                        List<DspConfig> configs = new ArrayList<>();
                        for (int i = 0; array != null && i < array.length(); i++)
                            configs.add(DspConfig.fromJson(array.optJSONObject(i)));
                        loadTime = System.currentTimeMillis();
                        if (callback != null)
                            callback.onSuccess(configs);
                    }

                    @Override
                    public void onError(String error) {
                        if (callback != null)
                            callback.onFailure(-1, error);
                    }

                    @Override
                    public void onEmptyResponse(Object response) {
                        if (callback != null)
                            callback.onFailure(0, "empty response");
                    }
                });
    }
}
