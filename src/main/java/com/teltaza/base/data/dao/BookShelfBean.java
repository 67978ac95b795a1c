/*
 * A mutable entity for one book on the shelf, stored in table BOOK_SHELF_BEAN through a DAO that
 * DaoMaster registers. It holds the book's display data (name, cover, resume, author), its chapter
 * and word counts, and a finished flag. It also holds several time fields, a local-database flag
 * and mReadChapter. The all-arguments constructor sets every field, and each setter changes one.
 * Nothing is validated, defaulted or derived.
 */
package com.teltaza.base.data.dao;

/**
 * A book on the shelf (table BOOK_SHELF_BEAN).
 */
public class BookShelfBean {
    private String bookId;
    private String bookName;
    private String bookCover;
    private String resume;
    private int chapterCount;
    private long wordCount;
    private boolean isFinish;
    private long updateTime;
    private long currTime;
    private long addTime;
    private String author;
    private boolean isAddLocalDb;
    private int mReadChapter;
    private long lastReadTime;

    /**
     * Arguments are copied into fields strictly by position. Many of them share a type: five
     * Strings, five longs (wordCount and four times) and two booleans. A swapped pair therefore
     * compiles without error and silently stores wrong values, so every call site must keep this
     * exact order.
     */
    public BookShelfBean(String bookId, String bookName, String bookCover, String resume, int chapterCount, long wordCount, boolean isFinish, long updateTime, long currTime, long addTime, String author, boolean isAddLocalDb, int mReadChapter, long lastReadTime) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookCover = bookCover;
        this.resume = resume;
        this.chapterCount = chapterCount;
        this.wordCount = wordCount;
        this.isFinish = isFinish;
        this.updateTime = updateTime;
        this.currTime = currTime;
        this.addTime = addTime;
        this.author = author;
        this.isAddLocalDb = isAddLocalDb;
        this.mReadChapter = mReadChapter;
        this.lastReadTime = lastReadTime;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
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

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public long getWordCount() {
        return wordCount;
    }

    public void setWordCount(long wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * The boolean accessors use a getIs/setIs prefix rather than is…, so their names mirror the
     * field names exactly. Callers must use getIsFinish and getIsAddLocalDb.
     */
    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean getIsAddLocalDb() {
        return isAddLocalDb;
    }

    public void setIsAddLocalDb(boolean isAddLocalDb) {
        this.isAddLocalDb = isAddLocalDb;
    }

    /**
     * The accessor keeps the field's m prefix in its name, giving getMReadChapter and
     * setMReadChapter.
     */
    public int getMReadChapter() {
        return mReadChapter;
    }

    public void setMReadChapter(int mReadChapter) {
        this.mReadChapter = mReadChapter;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }
}
