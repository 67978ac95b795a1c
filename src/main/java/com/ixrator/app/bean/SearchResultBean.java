/*
 * One search result row. The book fields are read-only. Type, random and the recommended-book list
 * have setters, so the screen can turn an instance into the recommended-books block by setting
 * type 103 and the list.
 */
package com.ixrator.app.bean;

import java.util.List;

/**
 * One row of a search result: a book (type 102), or the recommended-books block (type 103) the
 * screen builds.
 */
public class SearchResultBean {
    /**
     * Boxed Integer, so it can be null, for example on a block row that carries no book. Unboxing
     * a null id to int throws.
     */
    private Integer bookId;
    private String bookName;
    private String resume;
    private String author;
    private String bookCover;
    /**
     * A long, unlike the Integer id, so large word counts fit.
     */
    private long wordCount;
    private String star;
    private String category;
    private int type;
    private int random;
    private List<SearchRecommdBookBean> searchRecommdBookBeans;

    public Integer getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getResume() {
        return resume;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookCover() {
        return bookCover;
    }

    public long getWordCount() {
        return wordCount;
    }

    public String getStar() {
        return star;
    }

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRandom() {
        return random;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    /**
     * Stays null unless the setter was called.
     */
    public List<SearchRecommdBookBean> getSearchRecommdBookBeans() {
        return searchRecommdBookBeans;
    }

    public void setSearchRecommdBookBeans(List<SearchRecommdBookBean> searchRecommdBookBeans) {
        this.searchRecommdBookBeans = searchRecommdBookBeans;
    }
}
