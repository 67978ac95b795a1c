package com.ixrator.app.bean;

/** An author matching a search, with the number of their books. */
public class SearchResultAuthBean {
    private String authName;
    private int totalSize;

    public String getAuthName() {
        return authName;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
