package com.ixrator.app.bean;

/** One book of a rank list. */
public class BookRankItemBean {
    private long id;

    public long getId() {
        return id;
    }
}
