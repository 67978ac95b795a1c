/*
 * Loads the search landing data and runs keyword searches for a SearchV2View, and it reports
 * searched keywords. loadMoreSearch and loadSearchV2 form a chain: the first shows loading and
 * fetches the extra list, then continues with the second whatever the outcome. The second shows
 * the main list or the empty state and dismisses loading. Successful lists of both kinds are also
 * stored in DataCacheManager, and each request keeps its observer in a field so cancelRequests can
 * dispose whichever are still running.
 */
package com.bytedance.bdtracker;

import android.util.Log;

import com.ixrator.app.bean.SearchCountBean;
import com.ixrator.app.bean.SearchResuleBean;
import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;
import com.ixrator.app.common.data.DataCacheManager;
import com.ixrator.app.common.data.request.bookcity.SearchCountReq;
import com.ixrator.app.common.data.request.bookcity.SearchMoreV2Req;
import com.ixrator.app.common.data.request.bookcity.SearchResultReq;
import com.ixrator.app.common.data.request.bookcity.SearchV2Req;
import com.ixrator.app.ui.view.SearchV2View;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.time.TimeTool;

import java.util.List;

public class SearchV2Presenter {
    /**
     * There is one observer per request kind, and starting a request again replaces the field,
     * which leaves the older observer out of reach of cancelRequests.
     */
    private io.reactivex.observers.DisposableObserver searchMoreDisposable,searchV2Disposable,searchResultDisposable,countDisposable;
    private SearchV2View view;

    public void cancelRequests(){
        // A null field means that request never started; observers that are already disposed are
        // skipped.
        if (searchMoreDisposable != null && !searchMoreDisposable.isDisposed()){
            searchMoreDisposable.dispose();
        }
        if (searchV2Disposable != null && !searchV2Disposable.isDisposed()){
            searchV2Disposable.dispose();
        }
        if (searchResultDisposable != null && !searchResultDisposable.isDisposed()){
            searchResultDisposable.dispose();
        }
        if (countDisposable != null && !countDisposable.isDisposed()){
            countDisposable.dispose();
        }
    }

    public SearchV2Presenter(SearchV2View view){
        this.view = view;
    }

    public void loadMoreSearch(){
        view.showLoading();
        SearchMoreV2Req req = new SearchMoreV2Req();
        searchMoreDisposable = new io.reactivex.observers.DisposableObserver(){
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // An error still moves on to the main list, so a failure of the extra list alone
                // never shows the network error.
                loadSearchV2();
            }

            @Override
            public void onNext(Object o) {
                handleResult((ApiResponse) o);
            }

            public void handleResult(ApiResponse<SearchV2MoreListBean> response) {
                // The extra list is cached before the view sees it. A failed status skips both
                // steps, but the chain still continues below.
                if (response.status == 1 && response.data != null) {
                    DataCacheManager.getInstance().setSearchV2MoreListBean(response.data);
                    view.showSearchMore(response.data);
                }
                loadSearchV2();
            }
        };
        new ApiCall.Builder<SearchV2MoreListBean>().request(req)
                .responseType(SearchV2MoreListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(searchMoreDisposable);
    }

    public void loadSearchV2() {
       SearchV2Req req = new SearchV2Req();
       searchV2Disposable = new io.reactivex.observers.DisposableObserver() {
           @Override
           public void onComplete() {

           }

           @Override
           public void onError(Throwable e) {
               // On failure the chain ends here: loading is dismissed and the network error is
               // shown.
               view.dismissLoading();
               view.showNetError();
           }

           @Override
           public void onNext(Object o) {
               handleResult((ApiResponse) o);
           }

           public void handleResult(ApiResponse<SearchV2ListBean> response) {
               if (response.status == 1 && response.data != null) {
                   DataCacheManager.getInstance().setSearchV2ListBean(response.data);
                   view.showSearchV2(response.data);
               }else {
                   view.showEmpty();
               }
               // Loading is dismissed after either branch, which closes the indicator opened by
               // loadMoreSearch.
               view.dismissLoading();
           }
       };
            new ApiCall.Builder<SearchV2ListBean>().request(req)
            .responseType(SearchV2ListBean.class)
            .subscribeOn(WorkerSchedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(searchV2Disposable);
    }

    /**
     * This search does not show loading itself. A response shows the result or the empty state,
     * and only an error dismisses loading.
     */
    public void searchByKeyword(String keyWord,int type){
        SearchResultReq req = new SearchResultReq();
        req.setKeyword(keyWord);
        req.setSearchType(type);
        searchResultDisposable = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showNetError();
            }

            @Override
            public void onNext(Object o) {
                handleResult((ApiResponse) o);
            }

            public void handleResult(ApiResponse<SearchResuleBean> response) {
                if (response.status == 1 && response.data != null) {
                    view.showSearchResult(response.data);
                }else {
                    view.showEmpty();
                }
            }
        };
        new ApiCall.Builder<SearchResuleBean>().request(req)
                .responseType(SearchResuleBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(searchResultDisposable);

    }

    public void reportSearchCounts(List<SearchCountBean> data){
        // A null or empty list sends nothing and leaves countDisposable unchanged.
        if (data == null || data.isEmpty()){
            return;
        }
        SearchCountReq req = new SearchCountReq();
        req.setSearchList(data);
        // The batch number joins the current time from TimeTool with the list's hash code as text,
        // so a time of 500 and a hash of -7 give "500-7".
        req.setBatchNumber(String.valueOf(TimeTool.currentTime()) + data.hashCode());
        countDisposable = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleResult((ApiResponse) o);
            }

            public void handleResult(ApiResponse<ReportResultBean> response) {
                // The response is only logged at info level, and its status is not checked.
                Log.i("关键字上报成功", "onNext: ");
            }
        };
        new ApiCall.Builder<ReportResultBean>().request(req)
                .responseType(ReportResultBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(countDisposable);
    }
}
