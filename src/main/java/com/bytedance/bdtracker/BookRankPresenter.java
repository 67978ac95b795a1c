/*
 * Loads pages of a ranking list for a category and passes them to a BookListView, optionally
 * inserting a header object after the first three items of page 1. loadRank records category, page
 * and header flag on the instance and sends the request; loadPage reuses the stored category and
 * turns the header off. Each request's observer adds itself to a shared CompositeDisposable when
 * it starts. A page-1 load clears that container before sending, and cancelLoad clears it too. The
 * callbacks branch on the page their own request asked for.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.ixrator.app.bean.BookRankItemBean;
import com.ixrator.app.bean.BookRankListBean;
import com.ixrator.app.common.data.request.bookcity.BookRankReq;
import com.ixrator.app.ui.fragment.BookRankFragment;
import com.ixrator.app.ui.view.BookListView;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.teltaza.base.rx.RxUtils;
import com.teltaza.base.tools.LoadTracker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class BookRankPresenter implements BookRankFragment.RankPresenter {

    private static final String TAG = "app#BookRankPresenter";

    private Activity activity;
    private BookListView view;

    /**
     * Kept on the instance; the callbacks use the page their own request asked for, not this
     * field.
     */
    private int pageIndex = 1;
    /**
     * Remembered by loadRank so loadPage can fetch further pages of the same category.
     */
    private long categoryId;
    /**
     * The callbacks read this field when a response arrives rather than capturing it per request,
     * so it reflects the most recent loadRank or loadPage call.
     */
    private boolean withHeader;

    private LoadTracker loader = new LoadTracker();
    /**
     * Holds the observers of requests still in flight; clear() disposes them and leaves the
     * container usable.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Disposable firstDisposable, secondDisposable;

    private Object header;

    public BookRankPresenter(Activity activity, BookListView view) {
        this.activity = activity;
        this.view = view;
        // The loading view is shown at construction, and each callback later calls dismissLoading.
        this.view.showLoading();
    }

    @Override
    public void loadPage(int pageIndex) {
        // Further pages keep the last category and never include the header.
        loadRank(this.categoryId, pageIndex, false);
    }

    @Override
    public void cancelLoad() {
        disposables.clear();
    }

    @Override
    public void loadRank(long categoryId, int pageIndex, boolean withHeader) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.withHeader = withHeader;

        loadRank(categoryId, pageIndex);
    }

    @Override
    public Object getData() {
        return header;
    }

    private void loadRank(long categoryId, final int pageIndex) {
        BookRankReq req = new BookRankReq();
        req.categoryId = categoryId;
        req.pageIndex = pageIndex;

        if (pageIndex == 1) {
            // A new first page disposes every tracked request, so older pages cannot deliver
            // results after the reset.
            disposables.clear();
        }
        new ApiCall.Builder<BookRankListBean>().request(req)
                .responseType(BookRankListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<BookRankListBean>>() {
                    @Override
                    protected void onStart() {
                        // onStart runs when the subscription is set up, before any result, so the
                        // request is tracked from the start and a later clear can dispose it.
                        disposables.add(this);
                    }

                    @Override
                    public void onNext(ApiResponse<BookRankListBean> response) {
                        loader.finish();
                        view.dismissLoading();

                        if (response.status == 1 && response.data != null && response.data
                                .getList() != null
                                && !response.data.getList().isEmpty()) {
                            List<Object> result = new ArrayList<>();
                            List<BookRankItemBean> items = response.data.getList();
                            // Uses the page this request asked for, so a late response keeps its
                            // own page's handling.
                            if (pageIndex == 1) {
                                view.setRefreshState(0);
                                // The header goes in after the first three items.
                                if (withHeader && header != null && items.size() > 3) {
                                    // Example: 10 items give items 0–2, then the header, then
                                    // items 3–9, for 11 entries; with 3 or fewer items the header
                                    // is left out.
                                    result.addAll(items.subList(0,
                                            3));
                                    result.add(header);
                                    result.addAll(items.subList(3, items.size()));
                                } else {
                                    result.addAll(items);
                                }
                            } else {
                                view.setLoadMoreState(0);
                                result.addAll(items);
                            }

                            view.showData(result);
                        } else {
                            // An empty first page shows the empty view and finishes the refresh;
                            // empty pages use load-more state 2.
                            if (pageIndex == 1) {
                                view.showEmpty();
                                view.setRefreshState(0);
                                view.setLoadMoreState(2);
                            } else {
                                view.setLoadMoreState(2);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loader.finish();
                        view.dismissLoading();
                        if (pageIndex == 1) {
                            view.showError();
                        } else {
                            view.setLoadMoreState(1);
                        }
                        // Refresh code 1 is set for failures on any page, after the page-specific
                        // handling.
                        view.setRefreshState(1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean isFirstDisposed() {
        return RxUtils.isDisposed(firstDisposable);
    }

    private boolean isSecondDisposed() {
        return RxUtils.isDisposed(secondDisposable);
    }

    /**
     * Returns early unless isFirstDisposed reports true; only then is the disposable removed from
     * the container and the field set to null.
     */
    private void disposeFirst() {
        if (!isFirstDisposed()) {
            return;
        }
        removeDisposable(firstDisposable);
        firstDisposable = null;
    }

    /**
     * Same steps as disposeFirst, applied to secondDisposable.
     */
    private void disposeSecond() {
        if (!isSecondDisposed()) {
            return;
        }
        removeDisposable(secondDisposable);
        secondDisposable = null;
    }

    /**
     * Returns false for null; otherwise returns the result of CompositeDisposable.remove, which
     * also disposes the item when the container held it.
     */
    protected boolean removeDisposable(Disposable disposable) {
        return disposable != null && disposables.remove(disposable);
    }

    /**
     * Returns false whatever the state.
     */
    private boolean canLoadMore() {
        return false;
    }
}
