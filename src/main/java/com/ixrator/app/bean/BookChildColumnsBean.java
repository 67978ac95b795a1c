package com.ixrator.app.bean;

import java.util.List;

/** One column of books in a book-city module. */
public class BookChildColumnsBean {
    private List<BookCityItemBean> books;

    public List<BookCityItemBean> getBooks() {
        return books;
    }
}
