/*
 * Loads the male and female category lists for the category page and hands them to the view.
 * Constructing the presenter starts loadCategories at once. Both requests run one after the other
 * on an io worker thread through the blocking fetchCategory, and the result is delivered on the
 * main thread. The view gets either onCategoriesLoaded with the male list first and the female
 * list second, or onLoadFailed when either request yields nothing.
 */
package com.bytedance.bdtracker;

import com.ixrator.app.bean.BookCategoryListBean;
import com.ixrator.app.bean.BookRankCategoryBean;
import com.ixrator.app.common.data.request.bookcity.BookCategoryReq;
import com.ixrator.app.ui.view.BookCategoryView;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 分类数据P层
 * 在后台同步请求两组分类数据，再回调到页面
 */
public class BookCategoryPresenter {
    /**
     * View that receives the loaded pair or the failure; it is set once in the constructor.
     */
    private BookCategoryView categoryView;

    public BookCategoryPresenter(BookCategoryView categoryView) {
        this.categoryView = categoryView;
        // The request starts during construction, so callbacks can reach the view without any
        // further call.
        loadCategories();
    }

    public void loadCategories() {
        Observable.create(new ObservableOnSubscribe<List<BookCategoryListBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookCategoryListBean>> emitter) throws Exception {
                List<BookCategoryListBean> beans = new ArrayList<>();
                // Both fetches block the io thread in turn, sex 1 first and then sex 2; the
                // emitted list depends on this male-then-female order.
                BookCategoryListBean maleBean = fetchCategory(1);
                BookCategoryListBean femaleBean = fetchCategory(2);
                // A failed or rejected request gives null from fetchCategory, so one missing side
                // fails the whole load instead of showing half the data.
                if (maleBean == null || femaleBean == null) {
                    emitter.onError(new Throwable("empty"));
                    return;
                }
                // With saved sex 1 the first male item is preselected; any other value preselects
                // the first female item. Both branches need at least one item, because get(0) on
                // an empty list throws, and a throw inside subscribe reaches onError and the
                // view's failure callback.
                if (GenderPrefs.getSex() == 1) {
                    List<BookRankCategoryBean> itemBeans =  maleBean.getItems();
                    BookRankCategoryBean item1 = itemBeans.get(0);
                    item1.setSelected(true);
                    itemBeans.set(0, item1);
                    maleBean.setItems(itemBeans);
                } else {
                    List<BookRankCategoryBean> itemBeans =  femaleBean.getItems();
                    BookRankCategoryBean item1 = itemBeans.get(0);
                    item1.setSelected(true);
                    itemBeans.set(0, item1);
                    femaleBean.setItems(itemBeans);
                }
                // The first male item is marked selected whatever the saved sex, so for a sex
                // other than 1 the first item of both lists ends up selected.
                List<BookRankCategoryBean> itemBeans =  maleBean.getItems();
                BookRankCategoryBean item1 = itemBeans.get(0);
                item1.setSelected(true);
                itemBeans.set(0, item1);
                maleBean.setItems(itemBeans);
                beans.add(maleBean);
                beans.add(femaleBean);
                // Index 0 holds the male list and index 1 the female list; showCategories reads
                // them by these positions.
                emitter.onNext(beans);
            }
        }).subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Observer<List<BookCategoryListBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<BookCategoryListBean> bookCategoryListBean) {
                        showCategories(bookCategoryListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        categoryView.onLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the request synchronously on the calling thread, so it has to run off the main thread,
     * as it does in loadCategories. It returns the payload only when a response exists with status
     * 1. Any other status, or any thrown error, gives null, and the error is only printed.
     */
    private BookCategoryListBean fetchCategory(int sex) {
        BookCategoryReq req = new BookCategoryReq();
        req.sex = sex;
        try {
            ApiResponse<BookCategoryListBean> result = new ApiCall.Builder<BookCategoryListBean>()
                    .request(req).responseType(BookCategoryListBean.class)
                    .execute();
            if (result != null && result.status == 1) {
                return result.data;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分类数据
     */
    void showCategories(List<BookCategoryListBean> categories) {
        // Expects at least two entries, male at 0 and female at 1, as built in loadCategories.
        categoryView.onCategoriesLoaded(categories.get(0), categories.get(1));
    }
}
