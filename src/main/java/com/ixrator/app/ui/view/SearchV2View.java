/*
 * Callbacks SearchV2Presenter uses to drive the search home: loading, network-error and empty
 * states, the home sections, more results and a search result.
 */
package com.ixrator.app.ui.view;

import com.ixrator.app.bean.SearchResuleBean;
import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;

/** The search home, as SearchV2Presenter drives it. */
public interface SearchV2View {
    void showLoading();

    void dismissLoading();

    void showNetError();

    void showEmpty();

    void showSearchMore(SearchV2MoreListBean bean);

    void showSearchV2(SearchV2ListBean bean);

    void showSearchResult(SearchResuleBean bean);
}
