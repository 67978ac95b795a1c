/*
 * Parses the event_track list of a creative, where each entry pairs an event type with the URLs to
 * notify for it. fromJsonArray calls fromJsonObject for each element and drops nulls.
 * fromJsonObject collects the non-empty notify_url strings, passing each through
 * DspStatReporter.identityString before storing it.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * "event_track":[{
 * "event_type":"SHOW", SHOW | CLICK | OPEN | BEGIN_DOWNLOAD | DOWNLOAD | INSTALL | ACTIVE
 * "notify_url":[
 * "http://www.baidu.com/he",
 * "http://www.baidu.com/he"
 * ]
 * }]
 */
public class EventTrack {

    /**
     * eventType is stored as the raw string from the response and is not checked against these
     * constants.
     */
    public static final String EVENT_SHOW = "SHOW";
    public static final String EVENT_CLICK = "CLICK";
    public static final String EVENT_OPEN = "OPEN";
    public static final String EVENT_BEGIN_DOWNLOAD = "BEGIN_DOWNLOAD";
    public static final String EVENT_DOWNLOAD = "DOWNLOAD";
    public static final String EVENT_INSTALL = "INSTALL";
    public static final String EVENT_ACTIVE = "ACTIVE";

    private String eventType;
    private List<String> notifyUrls;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public List<String> getNotifyUrls() {
        return notifyUrls;
    }

    public void setNotifyUrls(List<String> notifyUrls) {
        this.notifyUrls = notifyUrls;
    }

    /**
     * A null or empty array yields null, and elements that are not JSON objects are skipped.
     */
    public static List<EventTrack> fromJsonArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) {
            return null;
        }
        List<EventTrack> ret = new ArrayList<>();
        for (int ii = 0; ii < arr.length(); ii++) {
            final EventTrack obj = EventTrack.fromJsonObject(arr.optJSONObject(ii));
            if (obj != null) {
                ret.add(obj);
            }
        }
        return ret;
    }

    public static EventTrack fromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        EventTrack ret = new EventTrack();
        ret.setEventType(JsonUtils.getString(obj, "event_type"));
        final JSONArray jsonArray = obj.optJSONArray("notify_url");
        // notifyUrls stays null when notify_url is missing, not an array or empty. If every
        // element is an empty string, the result is an empty list instead. For example, ["", "u"]
        // keeps only the second element.
        List<String> notifyUrls = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            notifyUrls = new ArrayList<>();
            for (int ii = 0; ii < jsonArray.length(); ii++) {
                String item = jsonArray.optString(ii);
                if (!TextUtils.isEmpty(item)) {
                    item = DspStatReporter.identityString(item);
                    notifyUrls.add(item);
                }
            }
        }
        ret.setNotifyUrls(notifyUrls);
        return ret;
    }
}
