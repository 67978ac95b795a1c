package com.ixrator.app.bean;

import java.util.List;

/** Suggestions for a typed keyword: matching author names, then matching books. */
public class SearchResuleBean {
    private List<String> keywords;
    private List<SearchKeyWordBean> books;

    public List<String> getKeywords() {
        return keywords;
    }

    public List<SearchKeyWordBean> getBooks() {
        return books;
    }
}
