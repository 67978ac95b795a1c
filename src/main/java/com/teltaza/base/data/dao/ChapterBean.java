/*
 * A mutable entity for one chapter of a shelved book, stored in table CHAPTER_BEAN. It links to
 * its book by bookId and holds a title, a read flag, the chapter's id and its sequence number.
 */
package com.teltaza.base.data.dao;

/**
 * A chapter of a book on the shelf (table CHAPTER_BEAN).
 */
public class ChapterBean {
    private String chapterTitle;
    /**
     * This long _id is separate from the int chapterId, and the two are independent values.
     */
    private long _id;
    private String bookId;
    private boolean isRead;
    private int chapterId;
    private int seqNum;

    /**
     * Fields are set by position. chapterId and seqNum are both ints, so swapping them compiles
     * and stores wrong values unnoticed.
     */
    public ChapterBean(String chapterTitle, long _id, String bookId, boolean isRead, int chapterId, int seqNum) {
        this.chapterTitle = chapterTitle;
        this._id = _id;
        this.bookId = bookId;
        this.isRead = isRead;
        this.chapterId = chapterId;
        this.seqNum = seqNum;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }
}
