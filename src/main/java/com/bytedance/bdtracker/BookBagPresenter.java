/*
 * Fetches the book-bag completion data and hands it to a BookBagView. fetchBagComplete builds an
 * empty BookBagCompleteReq, runs the call on the WorkerSchedulers.io() scheduler and delivers on
 * UiSchedulers.mainThread(). Data goes to showBagComplete and any error goes to onLoadFailed.
 */
package com.bytedance.bdtracker;

import com.ixrator.app.bean.BookBagCompleteBean;
import com.ixrator.app.common.data.request.bookcity.BookBagCompleteReq;
import com.ixrator.lib.base.app.http.ApiResponse;

import io.reactivex.observers.DisposableObserver;

public class BookBagPresenter {
    private BookBagView view;

    public BookBagPresenter(BookBagView view) {
        this.view = view;
    }

    public void fetchBagComplete() {
        BookBagCompleteReq req = new BookBagCompleteReq();
        new com.ixrator.lib.base.app.http.ApiCall.Builder<BookBagCompleteBean>().request(req)
                .responseType(BookBagCompleteBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<BookBagCompleteBean>>() {
                    @Override
                    public void onNext(ApiResponse<BookBagCompleteBean> response) {
                        // The response status is not checked here, so showBagComplete receives
                        // response.data exactly as it arrived.
                        view.showBagComplete(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receiver for the fetch results; the presenter keeps no handle to the subscription, so a
     * started request cannot be disposed through it.
     */
    public interface BookBagView {
        void onLoadFailed();

        void showBagComplete(BookBagCompleteBean data);
    }
}
