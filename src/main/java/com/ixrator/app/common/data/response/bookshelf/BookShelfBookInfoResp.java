/*
 * Carries one shelf book from the server. Every field has a getter, but setters exist only for id,
 * name, cover, state, lastReadChapter and lastChapter. So toppingTime, type and lastPushChapter
 * keep whatever the server sent. State and type are plain ints, so a value other than the listed
 * codes is stored unchanged.
 */
package com.ixrator.app.common.data.response.bookshelf;

/**
 * A book on the shelf: state 1 or 3 serialising, else finished; type 2 is a recommended book;
 * chapters are sequence numbers.
 */
public class BookShelfBookInfoResp {
    private long bookId;
    private String bookName;
    private String bookCover;
    private long toppingTime;
    private int state;
    private int type;
    private int lastReadChapter;
    private int lastChapter;
    private int lastPushChapter;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public long getToppingTime() {
        return toppingTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public int getLastReadChapter() {
        return lastReadChapter;
    }

    public void setLastReadChapter(int lastReadChapter) {
        this.lastReadChapter = lastReadChapter;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getLastPushChapter() {
        return lastPushChapter;
    }
}
