/*
 * Plain record of one download, with toJson and fromJson using the same five keys.
 */
package com.bytedance.bdtracker;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadRecord {
    public String pkg;
    public String key;
    public String downloadKey;
    public int notificationId;
    public long time;

    public DownloadRecord(String pkg, String key, String downloadKey, int notificationId, long time) {
        this.pkg = pkg;
        this.key = key;
        this.downloadKey = downloadKey;
        this.notificationId = notificationId;
        this.time = time;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("pkg", this.pkg);
        obj.put("key", this.key);
        obj.put("downloadKey", this.downloadKey);
        obj.put("notificationId", this.notificationId);
        obj.put("time", this.time);
        return obj;
    }

    /**
     * Missing keys give empty strings and zeros. Because org.json's put drops a key whose value is
     * null, a null pkg, key or downloadKey comes back from a round trip as an empty string.
     */
    public static DownloadRecord fromJson(JSONObject obj) {
        String pkg = obj.optString("pkg");
        String key = obj.optString("key");
        String downloadKey = obj.optString("downloadKey");
        int notificationId = obj.optInt("notificationId");
        long time = obj.optLong("time");
        return new DownloadRecord(pkg, key, downloadKey, notificationId, time);
    }
}
