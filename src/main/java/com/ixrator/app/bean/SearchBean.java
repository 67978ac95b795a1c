/*
 * One section of the search home, fixed once built because there are no setters. The constructor
 * takes the type code and all three payloads. The type tells which getter holds this section's
 * data: the more-list bean, the billboard bean, or the string list.
 */
package com.ixrator.app.bean;

import java.util.List;

/** One section of the search home: 1 hot words, 2 billboard books, otherwise history. */
public class SearchBean {
    private int type;
    private SearchV2MoreListBean searchV2MoreListBean;
    private SearchV2ListBean searchV2ListBean;
    private List<String> stringList;

    /**
     * Each payload is stored as given, whether or not the type uses it.
     */
    public SearchBean(int type, SearchV2MoreListBean searchV2MoreListBean, SearchV2ListBean searchV2ListBean,
                      List<String> stringList) {
        this.type = type;
        this.searchV2MoreListBean = searchV2MoreListBean;
        this.searchV2ListBean = searchV2ListBean;
        this.stringList = stringList;
    }

    public int getType() {
        return type;
    }

    public SearchV2MoreListBean getSearchV2MoreListBean() {
        return searchV2MoreListBean;
    }

    public SearchV2ListBean getSearchV2ListBean() {
        return searchV2ListBean;
    }

    public List<String> getStringList() {
        return stringList;
    }
}
