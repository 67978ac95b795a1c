/*
 * Parses response event trackers, each pairing an event type string with the notification URLs for
 * that event. parseList maps a JSON array for Creative2.parse, and parse filters the notify_url
 * array entry by entry. parse does not check the event constants; eventType keeps the raw string.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventTrack2 {
    public static final String SHOW = "SHOW";
    public static final String CLICK = "CLICK";
    public static final String OPEN = "OPEN";

    public static final String BEGIN_DOWNLOAD = "BEGIN_DOWNLOAD";
    public static final String DOWNLOAD = "DOWNLOAD";
    public static final String INSTALL = "INSTALL";
    public static final String ACTIVE = "ACTIVE";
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
     * Null or empty input gives null. Non-object elements are skipped, so a non-empty array can
     * still yield an empty list.
     */
    public static List<EventTrack2> parseList(JSONArray data) {
        List<EventTrack2> slots = new ArrayList<EventTrack2>();
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                EventTrack2 slot = EventTrack2.parse(obj);
                if (null != slot) {
                    slots.add(slot);
                }
            }
            return slots;
        }
        return null;
    }

    public static EventTrack2 parse(JSONObject data) {
        if (null == data) {
            return null;
        }
        EventTrack2 eventTrack = new EventTrack2();
        eventTrack.setEventType(JsonUtils2.getString(data, "event_type"));
        List<String> urls = null;
        JSONArray array = data.optJSONArray("notify_url");
        // notifyUrls stays null when notify_url is missing, not an array, or empty, and it becomes
        // an empty list if every entry is empty. Null and empty strings are skipped. Each kept URL
        // passes through StatisticsReporter.identityString before it is stored, in array order.
        if (array != null && array.length() > 0) {
            urls = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(StatisticsReporter.identityString(url));
                }
            }
        }
        eventTrack.setNotifyUrls(urls);
        return eventTrack;
    }
}
