package com.ixrator.app.bean;

import java.util.List;

/** A module's next batch of columns ("switch"). */
public class BookCityChildChangeBean {
    private List<BookChildColumnsBean> childColumns;

    public List<BookChildColumnsBean> getChildColumns() {
        return childColumns;
    }
}
