/*
 * Model for one ad creative parsed from a bid response. fromJsonArray walks the creative array and
 * keeps each non-null result of fromJsonObject. fromJsonObject reads the scalar fields directly
 * and hands the nested values to other parsers: interaction_object to InteractionTarget.parse, adm
 * to AdmInfo.fromJsonObject and event_track to EventTrack.fromJsonArray. The string constants list
 * the values given in the class comment for adm_type, open_type and interaction_type.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * banner_id : 123456 (Int)
 * adspace_slot_seq : (Int)
 * interaction_type : "NO_INTERACTION"     NO_INTERACTION | BROWSE | DOWNLOAD
 * open_type : "INNER"     INNER | OUTER
 * interaction_object : {&ltinteraction_object&gt} 交互类型对象
 * package_name : （String）
 * version_code : 600 (int)
 * adm_type : PIC(图片)| HTML(网页)| NATIVE(原生态素材)  | ALL(表示以上全部)
 * adm : {&ltadm&gt}
 * valid_date : (String)
 * event_track : {&ltevent_track&gt} 上报
 **/
public class Creative {
    /**
     * Parsing stores adm_type, open_type and interaction_type as raw strings without checking them
     * against these constants, so code that compares them must handle other values.
     */
    public static final String TYPE_PIC = "PIC";
    public static final String TYPE_HTML = "HTML";
    public static final String TYPE_NATIVE = "NATIVE";
    public static final String TYPE_ALL = "ALL";

    public static final String OPEN_TYPE_INNER = "INNER";
    public static final String OPEN_TYPE_OUTER = "OUTER";

    public static final String INTERACTION_NONE = "NO_INTERACTION";
    public static final String INTERACTION_BROWSE = "BROWSE";
    public static final String INTERACTION_DOWNLOAD = "DOWNLOAD";

    /**
     * bannerId, adspaceSlotSeq and versionCode hold -1 after parsing when their keys are missing.
     */
    private int bannerId;
    private int adspaceSlotSeq;
    private String interactionType;
    private String openType;
    private InteractionTarget interactionObject;
    private String packageName;
    private int versionCode;
    private String admType;
    private AdmInfo adm;
    private String validDate;
    private List<EventTrack> eventTracks;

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

    public AdmInfo getAdm() {
        return adm;
    }

    public void setAdm(AdmInfo adm) {
        this.adm = adm;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public List<EventTrack> getEventTracks() {
        return eventTracks;
    }

    public void setEventTracks(List<EventTrack> eventTracks) {
        this.eventTracks = eventTracks;
    }

    /**
     * Null or empty input returns null instead of an empty list. Array elements that are not
     * objects are skipped, so the result can be shorter than the array.
     */
    public static List<Creative> fromJsonArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) {
            return null;
        }
        List<Creative> ret = new ArrayList<>();
        for (int ii = 0; ii < arr.length(); ii++) {
            final Creative obj = Creative.fromJsonObject(arr.optJSONObject(ii));
            if (obj != null) {
                ret.add(obj);
            }
        }
        return ret;
    }

    public static Creative fromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        Creative ret = new Creative();
        // optInt falls back to -1 when the key is absent or cannot be read as a number. A numeric
        // string such as "600" is converted to 600.
        ret.setBannerId(obj.optInt("banner_id", -1));
        ret.setAdspaceSlotSeq(obj.optInt("adspace_slot_seq", -1));
        ret.setInteractionType(JsonUtils.getString(obj, "interaction_type"));
        ret.setOpenType(JsonUtils.getString(obj, "open_type"));
        // The has check leaves interactionObject null when the key is absent. When the key is
        // present but not an object, optJSONObject gives null, and that null is passed to
        // InteractionTarget.parse.
        if (obj.has("interaction_object")) {
            final JSONObject interactionObject = obj.optJSONObject("interaction_object");
            ret.setInteractionObject(InteractionTarget.parse(interactionObject));
        }
        ret.setPackageName(JsonUtils.getString(obj, "package_name"));
        ret.setVersionCode(obj.optInt("version_code", -1));
        ret.setAdmType(JsonUtils.getString(obj, "adm_type"));
        // adm stays null when the key is missing or not an object, because AdmInfo.fromJsonObject
        // returns null for null input.
        if (obj.has("adm")) {
            final JSONObject admJson = obj.optJSONObject("adm");
            ret.setAdm(AdmInfo.fromJsonObject(admJson));
        }
        ret.setValidDate(JsonUtils.getString(obj, "valid_date"));
        // eventTracks stays null when event_track is missing, empty or not an array, since
        // EventTrack.fromJsonArray returns null for a null or empty array.
        if (obj.has("event_track")) {
            final JSONArray eventTracks = obj.optJSONArray("event_track");
            ret.setEventTracks(EventTrack.fromJsonArray(eventTracks));
        }
        return ret;
    }
}
