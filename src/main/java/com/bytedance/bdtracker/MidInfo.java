/*
 * Holds a numeric code and a data string, and converts them to and from JSON under the keys "code"
 * and "data".
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * <产品> 用以说明获取到的对应的MID信息
 * <p/>
 */
public class MidInfo {

    private long code;

    private String data;

    /**
     * Returns null for empty input. Missing keys default to code -1 and data "", so {"code":200}
     * gives 200 and "". Text that is not valid JSON throws before either setter runs, leaving code
     * 0 and data null.
     */
    public static MidInfo parseFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        MidInfo midInfo = new MidInfo();
        try {
            JSONObject json = new JSONObject(jsonStr);
            midInfo.setCode(json.optLong("code", -1));
            midInfo.setData(json.optString("data", ""));
        } catch (Throwable e) {
            DspLogger.warn2("DSP", "<MID>解析MID对应JSON异常.", e);
        }
        return midInfo;
    }

    /**
     * Returns null for null input. org.json drops a key whose value is put as null, so null data
     * produces an object without "data".
     */
    public static JSONObject toJson(MidInfo midInfo) {
        if (midInfo == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("code", midInfo.getCode());
            json.put("data", midInfo.getData());
        } catch (Throwable e) {
            DspLogger.warn2("DSP", "<MID>根据MId信息对象生成JSON异常.", e);
        }
        return json;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
