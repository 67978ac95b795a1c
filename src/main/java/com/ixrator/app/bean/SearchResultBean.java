package com.ixrator.app.bean;

/** One book of a search result. */
public class SearchResultBean {
    private Integer bookId;

    public Integer getBookId() {
        return bookId;
    }
}
