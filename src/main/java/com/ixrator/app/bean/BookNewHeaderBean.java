package com.ixrator.app.bean;

/** One book of the new-books list. */
public class BookNewHeaderBean {
    private long id;
    private String name;

    public String getName() {
        return name;
    }
}
