/*
 * A mutable entity that records how far a book has been read. BookRecordBeanDao stores it with
 * bookId as the primary key and with chapter and pagePos as non-null integer columns.
 */
package com.teltaza.base.data.dao;

/**
 * Where the reader stopped in a book (table BOOK_RECORD_BEAN).
 */
public class BookRecordBean {
    /**
     * This is the primary key. The DAO binds it only when it is non-null, so a null id reaches the
     * NOT NULL column unbound.
     */
    private String bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
