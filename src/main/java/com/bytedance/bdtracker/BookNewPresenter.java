/*
 * Loads a paged list of new-book header entries together with a site list and reports both to a
 * BookNewView. loadHeaders starts a site request and a header-list request, each held in its own
 * observer field; a new call first disposes any pending request of the same kind, and cancel
 * disposes both. Header entries build up in one list across pages: a successful page-1 response
 * clears it, and each non-empty page is appended before the whole list and the server's next page
 * go to showBooks. Failures show the error view only while no entries are held.
 */
package com.bytedance.bdtracker;

import com.ixrator.app.bean.BookNewHeaderBean;
import com.ixrator.app.bean.BookNewListHeaderBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.common.data.request.bookcity.BookNewBookListHeaderReq;
import com.ixrator.app.common.data.request.bookcity.BookSiteListReq;
import com.ixrator.lib.base.app.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class BookNewPresenter {
    /**
     * Owned here and passed to the view by reference on every showBooks call; only a page-1
     * response with status 1 and data empties it.
     */
    private final List<BookNewHeaderBean> headers = new ArrayList<>();
    private DisposableObserver listObserver;
    private DisposableObserver siteObserver;
    private BookNewView view;

    public BookNewPresenter(BookNewView view) {
        this.view = view;
        // The loading view is shown once at construction, and each header response or error calls
        // hideLoading.
        this.view.showLoading();
    }

    public void loadHeaders(final int page) {
        // Every header load, later pages included, also fetches the site list again.
        loadSites();

        // Disposing the previous list request keeps a late response from appending to headers
        // after a newer page was requested.
        if (listObserver != null && !listObserver.isDisposed()) {
            listObserver.dispose();
        }
        listObserver = new DisposableObserver<ApiResponse<BookNewListHeaderBean>>() {
            @Override
            public void onNext(ApiResponse<BookNewListHeaderBean> response) {
                if (response.status == 1 && response.data != null) {
                    // The clear happens only after a usable page-1 response, so a failed refresh
                    // keeps the entries already held.
                    if (page == 1) {
                        headers.clear();
                    }

                    BookNewListHeaderBean data = response.data;

                    if (data.getList() != null && !data.getList().isEmpty()) {
                        if (page == 1) {
                            view.setRefreshState(0);
                        } else {
                            // A next page of -1 marks the end: page 2 returning -1 sets load-more
                            // code 2, and any other value sets 0. Page 1 skips this check and only
                            // passes the value to showBooks.
                            if (data.getNextPage() == -1) {
                                view.setLoadMoreState(2);
                            } else {
                                view.setLoadMoreState(0);
                            }
                        }

                        headers.addAll(data.getList());
                        // Example: page 1 with 10 entries and then page 2 with 10 gives showBooks
                        // the same list, now holding 20.
                        view.showBooks(headers, data.getNextPage());
                    } else if (page == 1) {
                        // An empty page 1 shows the empty view when nothing is loaded (after
                        // the clear above this is always true) and finishes the refresh.
                        if (headers.isEmpty()) {
                            view.showEmpty();
                        }
                        view.setRefreshState(1);
                    } else {
                        // An empty later page sets load-more code 1, the same code used for
                        // failures.
                        view.setLoadMoreState(1);
                    }
                } else {
                    loadFail();
                }

                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                loadFail();
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }

            private void loadFail() {
                // With nothing loaded the error view is shown. With entries held, only refresh or
                // load-more code 1 is set, and showBooks is not called.
                if (headers.isEmpty()) {
                    view.showError();
                } else {
                    if (page == 1) {
                        view.setRefreshState(1);
                    } else {
                        view.setLoadMoreState(1);
                    }
                }
            }
        };

        BookNewBookListHeaderReq req = new BookNewBookListHeaderReq();
        req.setNextPage(page);
        new com.ixrator.lib.base.app.http.ApiCall.Builder<BookNewListHeaderBean>().request(req)
                .responseType(BookNewListHeaderBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(listObserver);
    }

    public void loadSites() {
        if (siteObserver != null && !siteObserver.isDisposed()) {
            siteObserver.dispose();
        }
        // Site results update the view only on status 1 with data; errors and other statuses end
        // without any view call.
        siteObserver = new DisposableObserver<ApiResponse<BookSiteBean>>() {
            @Override
            public void onNext(ApiResponse<BookSiteBean> response) {
                if (response.status == 1 && response.data != null) {
                    view.showSites(response.data);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        BookSiteListReq req = new BookSiteListReq();
        req.site = 5L;
        new com.ixrator.lib.base.app.http.ApiCall.Builder<BookSiteBean>().request(req)
                .responseType(BookSiteBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(siteObserver);
    }

    /**
     * Each observer is disposed only if it is set and still live, so calling cancel before any
     * load or twice does nothing more.
     */
    public void cancel() {
        if (listObserver != null && !listObserver.isDisposed()) {
            listObserver.dispose();
        }

        if (siteObserver != null && !siteObserver.isDisposed()) {
            siteObserver.dispose();
        }
    }

    /**
     * Callbacks the presenter drives from its observers; as used here, refresh codes are 0 or 1
     * and load-more codes are 0, 1 or 2.
     */
    public interface BookNewView {
        void showSites(BookSiteBean bean);

        void showBooks(List<BookNewHeaderBean> books, int nextPage);

        void showLoading();

        void hideLoading();

        void setRefreshState(int code);

        void setLoadMoreState(int code);

        void showEmpty();

        void showError();
    }
}
