/*
 * Holds the hot-search block's title and its list of words, each a SearchV2MoreBean, read through
 * the getters only.
 */
package com.ixrator.app.bean;

import java.util.List;

/** The search home's hot words block. */
public class SearchV2MoreListBean {
    private String hotSearchTitle;
    private List<SearchV2MoreBean> moreList;

    public String getHotSearchTitle() {
        return hotSearchTitle;
    }

    public List<SearchV2MoreBean> getMoreList() {
        return moreList;
    }
}
