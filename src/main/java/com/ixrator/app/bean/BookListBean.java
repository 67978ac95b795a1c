package com.ixrator.app.bean;

import java.util.List;

/** One page of a book list. */
public class BookListBean {
    private List<BookCityItemBean> list;

    public List<BookCityItemBean> getList() {
        return list;
    }
}
