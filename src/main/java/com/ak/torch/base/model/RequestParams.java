package com.ak.torch.base.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The caller's targeting of a torch ad request: user tags and extra key/values.
 */
public class RequestParams {
    private HashSet<String> tagFilter;
    private HashMap<String, String> extras;
    private int reqType;
    private List<String> recomTagIds;
    private String recomAppName;
    private String recomAppPkg;

    public void setTagFilter(HashSet<String> tagFilter) {
        this.tagFilter = tagFilter;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public HashSet<String> getUtags() {
        return tagFilter;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    /** The load mode of a list loader (AdLoaderBuilder.MODE_*), sent as the request type. */
    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    /** Ads like those of these categories are asked for. */
    public void setCategoryFilter(HashSet<String> categories) {
        this.recomTagIds = categories == null ? null : new ArrayList<>(categories);
    }

    /** The app (name, then package) the ads asked for go with. */
    public void setRecomAppName(String appName) {
        this.recomAppName = appName;
    }

    public void setRecomAppPkg(String appPkg) {
        this.recomAppPkg = appPkg;
    }

    /** Back to a plain request. */
    public void init() {
        release();
    }

    public void release() {
        tagFilter = null;
        extras = null;
        recomTagIds = null;
        recomAppName = null;
        recomAppPkg = null;
    }

    public int getReqType() {
        return reqType;
    }

    public List<String> getRecomTagIds() {
        return recomTagIds;
    }

    public String getRecomAppName() {
        return recomAppName;
    }

    public String getRecomAppPkg() {
        return recomAppPkg;
    }

    // Nothing in the SDK sets how often the space was asked.
    public int getReqTimes() {
        return Integer.MIN_VALUE;
    }
}
