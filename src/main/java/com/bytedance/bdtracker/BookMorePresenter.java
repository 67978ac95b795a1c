/*
 * Loads pages of a "more books" list filtered by column id, tag, type id and the repeatBookId
 * value, and shows them in a BookListView. requestPage forwards to loadPage, which builds a
 * BookMoreReq, disposes any request still running and subscribes a new observer, so only the most
 * recent page can reach the view. A response with status 1 and a non-empty list goes to showData
 * and sets refresh or load-more code 0. Empty or failed responses set state codes and show the
 * empty or error view only on page 1.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.ixrator.app.bean.BookListBean;
import com.ixrator.app.common.data.request.bookcity.BookMoreReq;
import com.ixrator.app.ui.activity.BookMoreActivity;
import com.ixrator.app.ui.view.BookListView;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.teltaza.base.tools.LoadTracker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class BookMorePresenter implements BookMoreActivity.Presenter {

    private static final String TAG = "app#BookMorePresenter";

    private Activity activity;
    private BookListView view;

    /**
     * These four filters are fixed at construction and copied into every BookMoreReq, so all pages
     * share one query.
     */
    private String columnId;
    private String repeatBookId;
    private String tag;
    private String typeId;

    private LoadTracker loader = new LoadTracker();
    private DisposableObserver<ApiResponse<BookListBean>> observer;

    public BookMorePresenter(Activity activity, BookListView view, String columnId, String repeatBookId, String tag,
            String typeId) {
        this.activity = activity;
        this.view = view;
        this.columnId = columnId;
        this.repeatBookId = repeatBookId;
        this.tag = tag;
        this.typeId = typeId;
    }

    @Override
    public void requestPage(int pageIndex) {
        // Only delegates; both entry points share one request path.
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(final int pageIndex) {
        BookMoreReq req = new BookMoreReq();
        req.setQuePages(pageIndex);
        req.setColumnId(columnId);
        req.setRepeatBookId(repeatBookId);
        req.setTag(tag);
        req.setTypeId(typeId);

        // The previous request is disposed before the field is overwritten, so cancelLoad
        // reaches the only one still running.
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
        observer = new DisposableObserver<ApiResponse<BookListBean>>() {
            @Override
            public void onNext(ApiResponse<BookListBean> response) {
                loader.finish();
                view.dismissLoading();

                // Status 1 with a non-empty list counts as data. A status other than 1, missing
                // data or an empty list counts as the end of the list: page 1 gets the empty view
                // and refresh code 1, and later pages get load-more code 2.
                if (response.status == 1 && response.data != null
                        && response.data.getList() != null
                        && !response.data.getList().isEmpty()) {
                    if (pageIndex == 1) {
                        view.setRefreshState(0);
                    } else {
                        view.setLoadMoreState(0);
                    }

                    List<Object> list = new ArrayList<>();
                    // No header entry is inserted; the list holds only the fetched books.
                    list.addAll(response.data.getList());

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
                // A failure on page 1 shows the error view with refresh code 1; a failure on a
                // later page only sets load-more code 1.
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
                .subscribe(observer);
    }

    @Override
    public void cancelLoad() {
        // Calling this again, or after the request finished, has no further effect because
        // disposing a DisposableObserver twice does nothing.
        if (observer != null) {
            observer.dispose();
        }
    }
}
