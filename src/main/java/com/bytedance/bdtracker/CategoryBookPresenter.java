/*
 * Loads one page of books for a category tag filter and passes it to the view. Before display,
 * each book is stamped with the caller's type and word-count type. The constructor shows loading,
 * and the response or error hides it again.
 */
package com.bytedance.bdtracker;

import com.ixrator.app.bean.CategoryBookBean;
import com.ixrator.app.bean.CategoryBookListBean;
import com.ixrator.app.common.data.request.bookcity.BookDetailTagReq;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;

import io.reactivex.observers.DisposableObserver;

public class CategoryBookPresenter {
    private CategoryBookView view;

    public interface CategoryBookView {

        void showBooks(CategoryBookListBean bookListBean);

        void hideProgress();

        void showLoading();

        void hideLoading();

        void showLoadError();

        void showEmpty();
    }

    public CategoryBookPresenter(CategoryBookView view) {
        this.view = view;
        // Loading is shown as soon as the presenter exists, before any call to loadBooks.
        this.view.showLoading();
    }

    /**
     * type and wordCountType are not sent with the request; they are only copied onto each
     * returned book. nextPage selects the page to fetch.
     */
    public void loadBooks(int tagType, int tagSecondType, int tagThreeType, int nextPage, String tag, int type, int wordCountType) {
        BookDetailTagReq req = new BookDetailTagReq();
        req.setTag(tag);
        req.setTagType(tagType);
        req.setTagSecondType(tagSecondType);
        req.setTagThreeType(tagThreeType);
        req.setNextPage(nextPage);
        new ApiCall.Builder<CategoryBookListBean>()
                .request(req)
                .responseType(CategoryBookListBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<CategoryBookListBean>>() {
                    @Override
                    public void onNext(ApiResponse<CategoryBookListBean> categoryBookListResult) {
                        handleBooks(categoryBookListResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadError();
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The status is not checked, so any response carrying data is shown, and
                    // getList must not be null when data is present.
                    void handleBooks(ApiResponse<CategoryBookListBean> result) {
                        CategoryBookListBean categoryBookListBean = result.data;
                        if (categoryBookListBean != null) {
                            for (CategoryBookBean bookBean : categoryBookListBean.getList()) {
                                bookBean.setType(type);
                                bookBean.setWordCountType(wordCountType);
                            }
                            view.showBooks(categoryBookListBean);
                        } else {
                            view.showEmpty();
                        }
                        // hideLoading runs after either outcome; on error, showLoadError comes
                        // before hideLoading.
                        view.hideLoading();
                    }
                });

    }
}
