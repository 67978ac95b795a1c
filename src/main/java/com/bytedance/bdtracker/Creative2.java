/*
 * Models one returned creative: ids, interaction settings and target, app package data, the ad
 * source, a validity string and event trackers. parse reads a single JSON object and delegates
 * nested parts to InteractionTarget.parse, AdSourceInfo.parse and EventTrack2.parseList. parseList
 * maps a response array to creatives for AdSpaceResponse2. parse never consults the string
 * constants; it stores the raw strings from the response.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Creative2 {
    public static final String PIC = "PIC";
    public static final String HTML = "HTML";
    public static final String NATIVE = "NATIVE";

    public static final String ALL = "ALL";
    public static final String INNER = "INNER";
    public static final String OUTER = "OUTER";

    public static final String NO_INTERACTION = "NO_INTERACTION";
    public static final String BROWSE = "BROWSE";
    public static final String DOWNLOAD = "DOWNLOAD";

    private int bannerId;
    private int adspaceSlotSeq;
    private String interactionType;
    private String openType;
    private InteractionTarget interactionObject;
    private String packageName;
    private int versionCode;
    private String admType;
    private AdSourceInfo adm;
    private String validDate;
    private List<EventTrack2> eventTracks;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getAdspaceSlotSeq() {
        return adspaceSlotSeq;
    }

    public void setAdspaceSlotSeq(int adspaceSlotSeq) {
        this.adspaceSlotSeq = adspaceSlotSeq;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public InteractionTarget getInteractionObject() {
        return interactionObject;
    }

    public void setInteractionObject(InteractionTarget interactionObject) {
        this.interactionObject = interactionObject;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getAdmType() {
        return admType;
    }

    public void setAdmType(String admType) {
        this.admType = admType;
    }

    public AdSourceInfo getAdm() {
        return adm;
    }

    public void setAdm(AdSourceInfo adm) {
        this.adm = adm;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public List<EventTrack2> getEventTracks() {
        return eventTracks;
    }

    public void setEventTracks(List<EventTrack2> eventTracks) {
        this.eventTracks = eventTracks;
    }

    /**
     * Null or empty input gives null, and an array with no object elements gives an empty list.
     */
    public static List<Creative2> parseList(JSONArray data) {
        List<Creative2> slots = new ArrayList<Creative2>();
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                Creative2 slot = Creative2.parse(obj);
                if (null != slot) {
                    slots.add(slot);
                }
            }
            return slots;
        }
        return null;
    }

    public static Creative2 parse(JSONObject data) {
        if (null == data) {
            return null;
        }
        Creative2 creative = new Creative2();
        // A banner_id, adspace_slot_seq or version_code that is missing or not convertible to int
        // becomes -1. That keeps an absent value apart from a real 0.
        creative.setBannerId(data.optInt("banner_id", -1));
        creative.setAdspaceSlotSeq(data.optInt("adspace_slot_seq", -1));
        creative.setInteractionType(JsonUtils2.getString(data, "interaction_type"));
        creative.setOpenType(JsonUtils2.getString(data, "open_type"));
        // Nested parts are set only when their key is present, so interactionObject, adm and
        // eventTracks otherwise stay null. A present key holding the wrong JSON type also ends up
        // null, because the opt getters return null and the nested parsers return null for null
        // input.
        if (data.has("interaction_object")) {
            creative.setInteractionObject(InteractionTarget.parse(data.optJSONObject("interaction_object")));
        }
        creative.setPackageName(JsonUtils2.getString(data, "package_name"));
        creative.setVersionCode(data.optInt("version_code", -1));
        creative.setAdmType(JsonUtils2.getString(data, "adm_type"));
        if (data.has("adm")) {
            creative.setAdm(AdSourceInfo.parse(data.optJSONObject("adm")));
        }
        // validDate is kept as the raw string; nothing here parses or checks it as a date.
        creative.setValidDate(JsonUtils2.getString(data, "valid_date"));
        if (data.has("event_track")) {
            // Trackers keep the order of the event_track array.
            creative.setEventTracks(EventTrack2.parseList(data.optJSONArray("event_track")));
        }
        return creative;
    }
}
