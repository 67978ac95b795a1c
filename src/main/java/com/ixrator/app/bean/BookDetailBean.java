/*
 * Holds a book's detail fields for display: name, author, cover, resume, state and chapter count.
 * Getters only.
 */
package com.ixrator.app.bean;

/** A book's detail page: state 1 serialising, 2 finished. */
public class BookDetailBean {
    private long bookId;
    private String bookName;
    private String authorName;
    private String cover;
    private String resume;
    private int state;
    private int chapterCount;

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }

    public String getResume() {
        return resume;
    }

    /**
     * The raw int code is returned as stored. Nothing here maps values other than 1 or 2.
     */
    public int getState() {
        return state;
    }

    public int getChapterCount() {
        return chapterCount;
    }
}
