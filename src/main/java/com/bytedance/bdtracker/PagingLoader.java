/*
 * Base presenter for paged lists built on RxJava Single. Both loadData(boolean) and loadMore go
 * through load(), which runs the subclass's Single on the io scheduler and observes it on the main
 * thread. On success it updates the page counter, hands the data to onDataLoaded and reports
 * finish state 0 to the view. On error it reports state 1, and a failed refresh also shows a
 * network error.
 */
package com.bytedance.bdtracker;

import com.teltaza.base.presenter.AbsPagePresenter;
import com.teltaza.base.presenter.view.IPageView;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * A paged page presenter: a refresh loads page 1, a pull-up the page after the last one loaded;
 * the page advances only when it came back.
 */
public abstract class PagingLoader<T> extends AbsPagePresenter<IPageView> {
    /**
     * The last page that loaded successfully. It is 0 before any load, so an early pull-up asks
     * for page 1.
     */
    private int page;
    private Disposable disposable;

    public PagingLoader(IPageView view) {
        super(view);
    }

    protected Object getCursor(boolean isPullUpToSeekMore) {
        // After page 3 has loaded, a pull-up asks for 4, while a refresh always asks for 1.
        return isPullUpToSeekMore ? page + 1 : 1;
    }

    protected abstract Single<T> loadData(boolean isClean, boolean isPullUpToSeekMore);

    protected abstract void onDataLoaded(T t, boolean isClean, boolean isPullUpToSeekMore);

    @Override
    public void loadData(boolean forceUpdate) {
        load(forceUpdate, false);
    }

    @Override
    public void loadMore() {
        load(false, true);
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void load(final boolean isClean, final boolean pullUp) {
        // Only the latest subscription is kept, so onDestroy disposes just that one.
        disposable = loadData(isClean, pullUp).subscribeOn(WorkerSchedulers.io()).observeOn(UiSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<T>() {
                    @Override
                    public void onSuccess(T t) {
                        // The counter moves only here: a refresh gives 1 and two pull-ups after it
                        // give 3; a failed load leaves it unchanged.
                        page = pullUp ? page + 1 : 1;
                        view.dismissLoading();
                        onDataLoaded(t, isClean, pullUp);
                        if (pullUp) {
                            view.showLoadMoreFinish(0);
                        } else {
                            view.showForceUpdateFinish(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        if (pullUp) {
                            view.showLoadMoreFinish(1);
                        } else {
                            view.showForceUpdateFinish(1);
                            // Only a failed refresh shows the network error; a failed pull-up just
                            // reports state 1.
                            view.showNetworkError();
                        }
                    }
                });
    }
}
