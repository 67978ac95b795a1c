/*
 * One recommended book: id, name, author, cover, fan count, state and resume, read-only.
 */
package com.ixrator.app.bean;

/** A recommended book: state 1 serialising, 2 finished. */
public class RecommendItemBean {
    private long bookId;
    private String bookName;
    private String authorName;
    private String cover;
    /**
     * Unlike the long counts in BookRankItemBean, the fan count is an int.
     */
    private int fansNum;
    private int state;
    private String resume;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getState() {
        return state;
    }

    public String getResume() {
        return resume;
    }
}
