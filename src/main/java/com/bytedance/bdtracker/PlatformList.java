package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platforms whose SDKs are set up (method 102012): the settings' list of {"pl", "appid"} (the
 * key and names are ours; none without a settings source). Each item is what 102013 takes: the
 * platform id as its number, the app id as its key.
 */
final class PlatformList implements DownloadTaskProvider {
    @Override
    public List<DownloadItem> getItems() {
        List<DownloadItem> items = new ArrayList<>();
        try {
            JSONArray platforms = new JSONArray(RemoteConfig.getString("platforms", "[]"));
            for (int i = 0; i < platforms.length(); i++) {
                final JSONObject platform = platforms.getJSONObject(i);
                items.add(new DownloadItem() {
                    @Override
                    public int getNotificationId() {
                        return platform.optInt("pl");
                    }

                    @Override
                    public String getKey() {
                        return platform.optString("appid");
                    }
                });
            }
        } catch (JSONException e) {
            AdLogger.logError(e);
        }
        return items;
    }
}
