/*
 * Holds the interaction target strings of a creative: URL, deep link, phone, mail and message,
 * each optional. Creative2.parse builds one from interaction_object, and parseList maps an array
 * of such objects the same way.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionTarget {

    private String url;
    private String deepLink;
    private String phone;
    private String mail;
    private String msg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A null or empty array gives null, and elements that are not objects are dropped.
     */
    public static List<InteractionTarget> parseList(JSONArray data) {
        List<InteractionTarget> slots = new ArrayList<InteractionTarget>();
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                InteractionTarget slot = InteractionTarget.parse(obj);
                if (null != slot) {
                    slots.add(slot);
                }
            }
            return slots;
        }
        return null;
    }

    public static InteractionTarget parse(JSONObject data) {
        if (null == data) {
            return null;
        }
        InteractionTarget target = new InteractionTarget();
        // These strings are read with JsonUtils.getString, not the JsonUtils2.getString used by
        // the other parsers in this package.
        target.setUrl(JsonUtils.getString(data, "url"));
        target.setDeepLink(JsonUtils.getString(data, "deep_link"));
        target.setPhone(JsonUtils.getString(data, "phone"));
        target.setMail(JsonUtils.getString(data, "mail"));
        target.setMsg(JsonUtils.getString(data, "msg"));
        return target;
    }
}
