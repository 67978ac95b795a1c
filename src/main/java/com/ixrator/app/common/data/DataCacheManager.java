/*
 * Holds one hot-words block and one SearchV2ListBean in a single process-wide instance. A setter
 * replaces the held object and a getter returns it, or null until it has been set.
 */
package com.ixrator.app.common.data;

import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;

/** Keeps the last search home replies in memory. */
public class DataCacheManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DataCacheManager instance = new DataCacheManager();

    private SearchV2MoreListBean searchV2MoreListBean;
    private SearchV2ListBean searchV2ListBean;

    public static DataCacheManager getInstance() {
        return instance;
    }

    public SearchV2MoreListBean getSearchV2MoreListBean() {
        return searchV2MoreListBean;
    }

    public void setSearchV2MoreListBean(SearchV2MoreListBean searchV2MoreListBean) {
        this.searchV2MoreListBean = searchV2MoreListBean;
    }

    public SearchV2ListBean getSearchV2ListBean() {
        return searchV2ListBean;
    }

    public void setSearchV2ListBean(SearchV2ListBean searchV2ListBean) {
        this.searchV2ListBean = searchV2ListBean;
    }
}
