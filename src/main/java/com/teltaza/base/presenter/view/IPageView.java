/*
 * The callbacks a presenter uses to drive a page. They cover the loading, empty and network-error
 * states, the results of a forced refresh or a load-more, whether the page is visible, and its
 * host activity.
 */
package com.teltaza.base.presenter.view;

import android.app.Activity;

/** A page driven by an {@link com.teltaza.base.presenter.AbsPagePresenter}. */
public interface IPageView {
    void dismissLoading();

    void showLoading();

    void showEmpty();

    void showNetworkError();

    void showForceUpdateFinish(int result);

    void showLoadMoreFinish(int result);

    boolean isVisibleToUser();

    Activity getActivity();
}
