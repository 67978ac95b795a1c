package com.ixrator.app.bean;

/** One book of a category list. */
public class CategoryBookBean {
    private long bookId;

    public long getBookId() {
        return bookId;
    }
}
