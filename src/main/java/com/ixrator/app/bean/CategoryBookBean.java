package com.ixrator.app.bean;

/** One book of a category list; type and wordCountType are the list's filters, set on arrival. */
public class CategoryBookBean {
    private long bookId;
    private String bookName;
    private int type;
    private int wordCountType;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWordCountType(int wordCountType) {
        this.wordCountType = wordCountType;
    }
}
