/*
 * One recommended book: id, title and cover, read-only. It is listed by SearchRecommdBookListBean
 * and carried in SearchResultBean rows.
 */
package com.ixrator.app.bean;

/** One recommended book. */
public class SearchRecommdBookBean {
    private long bookId;
    private String title;
    private String cover;

    public long getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
