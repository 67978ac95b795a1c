/*
 * Callbacks SearchResultPresenter uses to drive the search result screen: loading, results, empty
 * and network-error states, and recommended books.
 */
package com.ixrator.app.ui.view;

import com.ixrator.app.bean.SearchRecommdBookListBean;
import com.ixrator.app.bean.SearchResultListBean;

/** Search results, as SearchResultPresenter drives them. */
public interface SearchResultView {
    void showLoading();

    void dismissLoading();

    void showSearchResult(SearchResultListBean bean);

    void showEmpty();

    void showNetError();

    void showRecommendBooks(SearchRecommdBookListBean bean);
}
