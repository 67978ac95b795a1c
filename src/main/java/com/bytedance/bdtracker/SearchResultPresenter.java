/*
 * Drives a search result screen: it sends keyword and author searches through ApiCall and passes
 * the answers to a SearchResultView. The constructor shows the loading state at once. When a
 * keyword search returns its first page, it chains a request for books related to up to three
 * results, and on that path the chained request dismisses loading. Each request runs with
 * WorkerSchedulers.io() and delivers to UiSchedulers.mainThread(), and its observer is kept in a
 * field so cancelRequests can dispose it.
 */
package com.bytedance.bdtracker;

import com.ixrator.app.bean.SearchRecommdBookListBean;
import com.ixrator.app.bean.SearchResultBean;
import com.ixrator.app.bean.SearchResultListBean;
import com.ixrator.app.common.data.request.bookcity.SearchRecommdBookListReq;
import com.ixrator.app.common.data.request.bookcity.SearchResultAuthListReq;
import com.ixrator.app.common.data.request.bookcity.SearchResultListReq;
import com.ixrator.app.ui.view.SearchResultView;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.lib.base.app.http.ApiResponse;

import java.util.List;

public class SearchResultPresenter {
    private SearchResultView view;

    public SearchResultPresenter(SearchResultView view){
        this.view = view;
        this.view.showLoading();
    }

    private StringBuilder bookIdsBuilder;

    /**
     * Each field holds only the newest observer of its kind, because a new call replaces it, so
     * cancelRequests disposes only the latest request of each kind.
     */
    private io.reactivex.observers.DisposableObserver resultDisposable,authDisposable,recommendDisposable;

    public void searchResults(String keyWord, final int cursor, int searchType){
        SearchResultListReq req = new SearchResultListReq();
        req.setKeyword(keyWord);
        req.setCurrentCursor(cursor);
        req.setSearchType(searchType);
        resultDisposable = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                // The raw response is cast to ApiResponse and handed to the typed handler; the
                // generic type is unchecked and relies on responseType below.
                handleResult((ApiResponse) o);
            }

            public void handleResult(ApiResponse<SearchResultListBean> response) {
                // Only status 1 with a body counts as success; any other status or a null body
                // shows the empty state and ends loading.
                if (response.status == 1 && response.data != null) {
                    SearchResultListBean bean = response.data;
                    view.showSearchResult(bean);
                    // on the first page, recommend books related to at most the first three results
                    if (cursor == 1){
                        // With five results the first three are passed as a subList view; with two
                        // results the whole list is passed.
                        if (bean.getCommentList().size() >=3){
                            loadRecommendBooks(bean.getCommentList().subList(0,3));
                        }else {
                            loadRecommendBooks(bean.getCommentList());
                        }
                    }
                }else {
                    view.showEmpty();
                    view.dismissLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showNetError();
            }

            @Override
            public void onComplete() {

            }
        };
        new ApiCall.Builder<SearchResultListBean>().request(req)
                .responseType(SearchResultListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(resultDisposable);
    }

    public void searchAuthResults(String keyWord, final int cursor){
        SearchResultAuthListReq req = new SearchResultAuthListReq();
        req.setKeyword(keyWord);
        req.setCurrentCursor(cursor);
        authDisposable = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((ApiResponse) o);
            }

            public void handleResult(ApiResponse<SearchResultListBean> response) {
                if (response.status == 1 && response.data != null) {
                    // A successful response without a comment list is shown as empty rather than
                    // passed to the view.
                    if (response.data.getCommentList() == null){
                        view.showEmpty();
                    }else {
                        view.showSearchResult(response.data);
                    }
                }else {
                    view.showEmpty();
                }
                // Loading ends after every response, whichever branch ran.
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showNetError();
            }

            @Override
            public void onComplete() {

            }
        };
        new ApiCall.Builder<SearchResultListBean>().request(req)
                .responseType(SearchResultListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(authDisposable);
    }

    public void loadRecommendBooks(List<SearchResultBean> data){
        // A fresh builder is made on each call, and each id is followed by a comma, so ids 11 and
        // 22 give "11,22," and an empty list gives an empty string.
        bookIdsBuilder = new StringBuilder();
        for (int i = 0; i<data.size();i++){
            bookIdsBuilder.append(data.get(i).getBookId());
            bookIdsBuilder.append(",");
        }
        SearchRecommdBookListReq req = new SearchRecommdBookListReq();
        req.setBookIds(bookIdsBuilder.toString());
        recommendDisposable = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((ApiResponse) o);
            }

            public void handleResult(ApiResponse<SearchRecommdBookListBean> response) {
                // Recommendations are shown only when the list has at least one book; either way,
                // loading is dismissed.
                if (response.status == 1 && response.data != null) {
                    SearchRecommdBookListBean bean = response.data;
                    if (bean.getBookList() !=null && !bean.getBookList().isEmpty()){
                        view.showRecommendBooks(response.data);
                    }
                }
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // A failed recommendation request only ends loading, so results already shown stay
                // on screen with no error.
                view.dismissLoading();
            }

            @Override
            public void onComplete() {

            }
        };
        new ApiCall.Builder<SearchRecommdBookListBean>().request(req)
                .responseType(SearchRecommdBookListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(recommendDisposable);
    }

    /**
     * Fields that are still null because that request never started are skipped.
     */
    public void cancelRequests(){
        if (resultDisposable != null){
            resultDisposable.dispose();
        }
        if (authDisposable != null){
            authDisposable.dispose();
        }
        if (recommendDisposable != null){
            recommendDisposable.dispose();
        }
    }
}
