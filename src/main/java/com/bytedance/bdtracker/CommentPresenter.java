/*
 * Loads pages of a book's comments and posts new comments, reporting results to a PageStateView.
 * loadComments disposes any comment request still running before it sends the next page, so only
 * the latest page's reply reaches the view, while saveComment sends its request without touching
 * earlier saves. cancelRequests disposes both kinds of observer, and replies are observed through
 * UiSchedulers.mainThread().
 */
package com.bytedance.bdtracker;

import com.ixrator.app.bean.CommentListBean;
import com.ixrator.app.common.data.request.bookcity.BookDetailCommentReq;
import com.ixrator.app.common.data.request.bookcity.BookDetailSaveCommentReq;
import com.ixrator.app.ui.activity.BookDetailActivity;
import com.ixrator.app.ui.view.PageStateView;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;
import com.teltaza.base.tools.LoadTracker;

import io.reactivex.observers.DisposableObserver;

/**
 * 书籍评论loader
 */
public class CommentPresenter implements BookDetailActivity.CommentContract {
    private PageStateView view = null;
    private LoadTracker loader = new LoadTracker();
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every comments request; the page number itself comes from the
     * loadComments argument.
     */
    private int pageSize = 20;
    private long commentBookId;
    private DisposableObserver commentSubscription, saveSubscription;
    private boolean showLoading;

    public CommentPresenter(PageStateView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    public CommentPresenter(PageStateView view) {
        this(view, false);
    }

    @Override
    public void loadComments(long bookId, int pageIndex) {
        BookDetailCommentReq req = new BookDetailCommentReq();
        req.setBookId(bookId);
        req.setPageIndex(pageIndex);
        req.setPageSize(pageSize);
        // Disposing first means that when a page 2 request is still running and page 3 is asked
        // for, the page 2 reply is dropped and cannot overwrite page 3.
        if (commentSubscription != null && !commentSubscription.isDisposed())
            commentSubscription.dispose();
        commentSubscription = new DisposableObserver<ApiResponse<CommentListBean>>() {
            @Override
            public void onNext(ApiResponse<CommentListBean> commentListResult) {
                handleComments(commentListResult);
            }

            @Override
            public void onError(Throwable e) {
                loader.finish();
                view.hideLoading();
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }

            void handleComments(ApiResponse<CommentListBean> result) {
                loader.finish();
                view.hideLoading();
                // A failed status or missing data only hides loading; no error or empty state is
                // shown, unlike in onError.
                if (result.status == 1 && result.data != null) {
                    view.showComments(result.data);
                }
            }
        };
        new ApiCall.Builder<CommentListBean>()
                .request(req)
                .responseType(CommentListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(commentSubscription);
    }

    @Override
    public void cancelRequests() {
        if (commentSubscription != null && !commentSubscription.isDisposed())
            commentSubscription.dispose();
        if (saveSubscription != null && !saveSubscription.isDisposed()) saveSubscription.dispose();
    }

    public void saveComment(String content, long bookId, int evaluate){
        BookDetailSaveCommentReq req = new BookDetailSaveCommentReq();
        req.setBookId(bookId);
        req.setContent(content);
        // The evaluate argument is sent as the request's vote field.
        req.setVote(evaluate);
        saveSubscription = new DisposableObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse result) {
                handleSaveResult(result);
            }

            @Override
            public void onError(Throwable e) {
                // A failed save only clears loading; the view is never told that the save failed.
                loader.finish();
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }

            void handleSaveResult(ApiResponse result) {
                loader.finish();
                view.hideLoading();
                // Success depends only on status 1; the reply's data is never read, and the
                // request uses Object as its response type.
                if (result.status == 1) {
                    //通知页面
                    view.onCommentSaved();
                }
            }
        };
        new ApiCall.Builder<Object>()
                .request(req)
                .responseType(Object.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(saveSubscription);
    }
}
