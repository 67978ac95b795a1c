package com.ixrator.app.bean;

/** One suggested book. */
public class SearchKeyWordBean {
    public String bookName;
}
