/*
 * Callbacks through which a presenter drives a paged book list: loading, empty and error states,
 * data, and the end of a refresh or load-more. It also carries site and book results and asks for
 * the host activity and the channel name.
 */
package com.ixrator.app.ui.view;

import android.app.Activity;

import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookSiteBean;

import java.util.List;

/** A paged book list as its presenters drive it. */
public interface BookListView {
    Activity getHostActivity();

    void onItemsUpdated(Object source, boolean clearExist);

    void showData(List<Object> items);

    void showLoading();

    void dismissLoading();

    void showEmpty();

    void showError();

    void setRefreshState(int state);

    void setLoadMoreState(int state);

    void onSiteLoaded(BookSiteBean siteBean);

    void onBooksLoaded(List<BookCityItemBean> itemBeans);

    String getChannelName();
}
