package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * {
 * "source":"xxx",
 * "native":{
 * "close_area":[30, 30, 640, 60],
 * "show_monitor": ["http://www.baidu.com/he"],
 * "click_monitor": ["http://www.baidu.com/he"],
 * "icon": {
 * "url":"xxx.png",
 * "width":150,
 * "height":100
 * },
 * "brand_name":"xxx",
 * "brand_url":"xxxx",
 * "title":"xxxx",
 * "images":[{
 * "url":"xxx.png",
 * "width":150,
 * "height":100
 * }],
 * "video":{
 * "width":1920,
 * "height":1080,
 * "duration":35234,
 * "url":"xxx.mp4",
 * "size":4122234,
 * "video_monitors":{
 * "start_play":["http://www.baidu.com/he"],
 * "one_quartile":["http://www.baidu.com/he"],
 * "two_quartile":["http://www.baidu.com/he"],
 * "three_quartile":["http://www.baidu.com/he"],
 * "end_play":["http://www.baidu.com/he"]
 * }
 * }
 * }
 * }
 */
public class AdmInfo {

    private String source;
    private NativeInfo2 nativeInfo;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public NativeInfo2 getNativeInfo() {
        return nativeInfo;
    }

    public void setNativeInfo(NativeInfo2 nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    /**
     * Returns null for a null or empty array, and skips entries that are not objects.
     */
    public static List<AdmInfo> fromJsonArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) {
            return null;
        }
        List<AdmInfo> ret = new ArrayList<>();
        for (int ii = 0; ii < arr.length(); ii++) {
            final AdmInfo obj = AdmInfo.fromJsonObject(arr.optJSONObject(ii));
            if (obj != null) {
                ret.add(obj);
            }
        }
        return ret;
    }

    public static AdmInfo fromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AdmInfo adm = new AdmInfo();
        adm.setSource(JsonUtils.getString(obj, "source"));
        // nativeInfo stays null when "native" is absent. If it is present but not an object, a
        // null is passed to NativeInfo2.parse.
        if (obj.has("native")) {
            final JSONObject nativeInfoJson = obj.optJSONObject("native");
            adm.setNativeInfo(NativeInfo2.parse(nativeInfoJson));
        }
        return adm;
    }
}
