package com.ak.torch.base.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The caller's targeting of a torch ad request: user tags and extra key/values.
 */
public class RequestParams {
    private HashSet<String> tagFilter;
    private HashMap<String, String> extras;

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

    // Nothing in the SDK sets the following: a plain request.
    public int getReqType() {
        return 0;
    }

    public List<String> getRecomTagIds() {
        return null;
    }

    public String getRecomAppName() {
        return null;
    }

    public String getRecomAppPkg() {
        return null;
    }

    public int getReqTimes() {
        return Integer.MIN_VALUE;
    }
}
