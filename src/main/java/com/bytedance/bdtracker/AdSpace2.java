/*
 * Fluent builder that collects settings for one ad-space request. The id passes through
 * AgIdUtils.addAgPrefix in the constructor. Each list starts null and is created on the first add,
 * so getters return null for anything never set. Setters and adders return this, so calls can be
 * chained in any order.
 */
package com.bytedance.bdtracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSpace2 {

    public static int TYPE_ONE = 1;

    public static int TYPE_TWO = 2;

    public static int TYPE_THREE = 3;

    public static int TYPE_FOUR = 4;


    private String adSpaceId;

    /**
     * Stays -1 until setAdNum is called.
     */
    private int adNum = -1;

    private JSONArray testIds;

    private JSONArray keyWords;

    private String pageChannel;

    private JSONArray sizes;

    private JSONArray adInfoTypes;

    public AdSpace2(String adSpaceId) {
        this.adSpaceId = AgIdUtils.addAgPrefix(adSpaceId);
    }

    public AdSpace2 setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    public AdSpace2 addTestIds(int... testId) {
        // A null varargs array changes nothing; an empty one still creates an empty testIds array.
        if (null != testId) {
            if (testIds == null) {
                testIds = new JSONArray();
            }

            // Ids are appended, not replaced: addTestIds(1, 2) then addTestIds(3) gives [1,2,3].
            for (int id : testId) {
                testIds.put(id);
            }
        }

        return this;
    }

    public AdSpace2 addKeyWords(String... keyWord) {
        if (null != keyWord) {
            if (this.keyWords == null) {
                keyWords = new JSONArray();
            }

            for (String s : keyWord) {
                keyWords.put(s);
            }
        }

        return this;
    }

    public AdSpace2 setPageChannel(String pageChannel) {
        this.pageChannel = pageChannel;
        return this;
    }

    public AdSpace2 addSize(int w, int h) {
        // The sizes array is created before the try, so it exists even if the put below fails.
        if (sizes == null) {
            sizes = new JSONArray();
        }

        // Each call appends one object, e.g. addSize(640, 360) adds {"w":640,"h":360}; if a put
        // throws, that object is dropped without notice.
        JSONObject obj = new JSONObject();
        try {
            obj.put("w", w);
            obj.put("h", h);
            sizes.put(obj);
        } catch (JSONException e) {
        }

        return this;
    }


    public String getAdSpaceId() {
        return adSpaceId;
    }

    public int getAdNum() {
        return adNum;
    }

    /**
     * Returns the live array rather than a copy, so changes made by the caller show up in this
     * instance.
     */
    public JSONArray getTestIds() {
        return testIds;
    }

    public JSONArray getKeyWords() {
        return keyWords;
    }

    public String getPageChannel() {
        return pageChannel;
    }

    public JSONArray getSizes() {
        return sizes;
    }

    public JSONArray getAdInfoTypes() {
        return adInfoTypes;
    }

    public AdSpace2 addAdInfoTypes(int... type) {
        // A null argument returns early, leaving adInfoTypes unchanged and possibly null.
        if (type == null) return this;
        if (adInfoTypes == null) {
            adInfoTypes = new JSONArray();
        }

        for (int t : type) {
            adInfoTypes.put(t);
        }
        return this;
    }

    @Override
    public String toString() {
        // Unset lists and an unset channel print as null; adNum prints -1 when never set.
        return "TorchAdSpace{" +
                "mAdSpaceId='" + adSpaceId + '\'' +
                ", mAdNum=" + adNum +
                ", mTestIds=" + testIds +
                ", mKeyWorkds=" + keyWords +
                ", mPageChannel='" + pageChannel + '\'' +
                ", mSizes=" + sizes +
                ", mAdInfoTypes=" + adInfoTypes +
                '}';
    }
}
