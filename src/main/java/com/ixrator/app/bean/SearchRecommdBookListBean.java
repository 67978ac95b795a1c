package com.ixrator.app.bean;

import java.util.List;

/** Books recommended beside a search's results. */
public class SearchRecommdBookListBean {
    private List<SearchRecommdBookBean> bookList;

    public List<SearchRecommdBookBean> getBookList() {
        return bookList;
    }
}
