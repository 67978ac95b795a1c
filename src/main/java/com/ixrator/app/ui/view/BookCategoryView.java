package com.ixrator.app.ui.view;

import com.ixrator.app.bean.BookCategoryListBean;

/** The category page as BookCategoryPresenter sees it. */
public interface BookCategoryView {
    void onLoadFailed();

    void onCategoriesLoaded(BookCategoryListBean male, BookCategoryListBean female);
}
