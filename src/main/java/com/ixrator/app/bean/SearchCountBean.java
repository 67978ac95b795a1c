package com.ixrator.app.bean;

/** How many times a keyword was searched, as reported to the server. */
public class SearchCountBean {
    private String keyword;
    private int count;

    public SearchCountBean(String keyword, int count) {
        this.keyword = keyword;
        this.count = count;
    }
}
