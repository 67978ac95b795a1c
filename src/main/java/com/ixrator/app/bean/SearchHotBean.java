/*
 * One billboard book: id, name and cover, read-only. It is the element type of SearchV2ListBean's
 * list.
 */
package com.ixrator.app.bean;

/** One billboard book. */
public class SearchHotBean {
    private long id;
    private String name;
    private String cover;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
