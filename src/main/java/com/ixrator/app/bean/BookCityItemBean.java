/*
 * One book's id, name, author and cover, read-only. It is the element type of several book list
 * beans.
 */
package com.ixrator.app.bean;

/** One book of a book-city list. */
public class BookCityItemBean {
    private long id;
    private String name;
    private String authorName;
    private String cover;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }
}
