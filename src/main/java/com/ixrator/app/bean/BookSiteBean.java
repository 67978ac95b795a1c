package com.ixrator.app.bean;

import java.util.List;

/** A book site's data (BookListView.onSiteLoaded): its books. */
public class BookSiteBean {
    private List<BookCityItemBean> list;

    public List<BookCityItemBean> getList() {
        return list;
    }
}
