package com.teltaza.base.presenter;

import com.teltaza.base.presenter.view.IPageView;

/**
 * A page's business, following its page's life: on create it shows loading and loads the data;
 * loadData(true) is a pull-refresh.
 */
public abstract class AbsPagePresenter<T extends IPageView> {
    protected final T view;

    protected AbsPagePresenter(T view) {
        this.view = view;
    }

    public void onCreate() {
        view.showLoading();
        loadData(false);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void loadMore() {
    }

    public abstract void loadData(boolean forceUpdate);
}
