package com.zzdm.ad.router;

/**
 * What the router hands to the opened page: the name of the page it was opened from.
 */
public class BaseData {
    public final String pageName;

    public BaseData(String pageName) {
        this.pageName = pageName;
    }
}
