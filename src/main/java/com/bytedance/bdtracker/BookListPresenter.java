/*
 * Loads pages of a book list for one book type and channel and pushes the results into a
 * BookListView. loadPage and reloadPage both go through loadBooks, which builds a BookListReq,
 * subscribes a fresh observer and tracks it in a shared CompositeDisposable. A page-1 load
 * disposes every request still pending before sending its own, while later pages run alongside
 * earlier ones; cancelLoad disposes them all. Each response either hands the view a new list, with
 * the header object in front on page 1 when asked for, or sets a refresh or load-more state code.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.ixrator.app.bean.BookListBean;
import com.ixrator.app.common.data.request.bookcity.BookListReq;
import com.ixrator.app.ui.fragment.BookListFragment;
import com.ixrator.app.ui.view.BookListView;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.teltaza.base.tools.LoadTracker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class BookListPresenter implements BookListFragment.PageLoader {

    private Activity activity;
    private BookListView view;

    private int bookType;
    private int channel;

    private LoadTracker loader = new LoadTracker();
    private DisposableObserver<ApiResponse<BookListBean>> disposable;
    /**
     * Holds every request sent since the last page-1 load or cancelLoad; clear() disposes them and
     * leaves the container usable for the next load.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * Returned by getData and put first in page-1 results when the load asked for a header and
     * this is non-null; when null, page 1 shows only the fetched books.
     */
    private Object header;
    private boolean showHeader;

    public BookListPresenter(Activity activity, BookListView view, int bookType, int channel) {
        this.activity = activity;
        this.view = view;
        this.bookType = bookType;
        this.channel = channel;
    }

    @Override
    public void loadPage(int pageIndex) {
        // A plain page load never asks for the header.
        reloadPage(pageIndex, false);
    }

    @Override
    public void reloadPage(int pageIndex, boolean showHeader) {
        // Stored on the instance; loadBooks captures it per request, so a later loadPage call
        // does not change the value an earlier response uses.
        this.showHeader = showHeader;
        loadBooks(pageIndex);
    }

    private void loadBooks(final int pageIndex) {
        final boolean withHeader = showHeader;
        // Starting again from page 1 disposes older requests, so a slow response for an earlier
        // page cannot reach the view after the refresh.
        if (pageIndex == 1) {
            requests.clear();
        }
        BookListReq req = new BookListReq();
        req.setType(bookType);
        req.setChan(channel);
        req.setPageIndex(pageIndex);

        // Each call replaces the field; every request is also tracked in requests, which a
        // first-page load and cancelLoad dispose.
        disposable = new DisposableObserver<ApiResponse<BookListBean>>() {
            @Override
            public void onNext(ApiResponse<BookListBean> response) {
                loader.finish();
                view.dismissLoading();

                // Success needs status 1 and a non-null, non-empty list. Any other response counts
                // as an empty page: page 1 shows the empty view with refresh code 1, and later
                // pages get load-more code 2.
                if (response.status == 1 && response.data != null
                        && response.data.getList() != null
                        && !response.data.getList().isEmpty()) {
                    if (pageIndex == 1) {
                        view.setRefreshState(0);
                    } else {
                        view.setLoadMoreState(0);
                    }

                    List<Object> list = new ArrayList<>();

                    // Example: page 1 with a header requested and set, and 20 books returned,
                    // gives 21 entries with the header at index 0; on page 2 the same flags give
                    // only the 20 books.
                    if (withHeader && pageIndex == 1 && header != null) {
                        list.add(header);
                        list.addAll(response.data.getList());
                    } else {
                        list.addAll(response.data.getList());
                    }

                    view.showData(list);
                } else {
                    if (pageIndex == 1) {
                        view.showEmpty();
                        view.setRefreshState(1);
                    } else {
                        view.setLoadMoreState(2);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                loader.finish();
                view.dismissLoading();
                // An error on page 1 shows the error view with refresh code 1; an error on a later
                // page only sets load-more code 1 and does not call showData.
                if (pageIndex == 1) {
                    view.setRefreshState(1);
                    view.showError();
                } else {
                    view.setLoadMoreState(1);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        new ApiCall.Builder<BookListBean>().request(req)
                .responseType(BookListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(disposable);
        // Added after subscribe, so a later page-1 load or cancelLoad also disposes this request.
        requests.add(disposable);
    }

    @Override
    public void cancelLoad() {
        // The latest observer is disposed directly; the clear below disposes it again along with
        // any earlier requests still held.
        if (disposable != null) {
            disposable.dispose();
        }
        requests.clear();
    }

    @Override
    public Object getData() {
        return header;
    }

}
