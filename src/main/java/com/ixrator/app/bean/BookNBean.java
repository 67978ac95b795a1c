/*
 * Wraps one BookCityModuleBean as an entry of BookCityBean's module list.
 */
package com.ixrator.app.bean;

/** One book-city module row. */
public class BookNBean {
    private BookCityModuleBean bookCityModuleBean;

    public BookCityModuleBean getBookCityModuleBean() {
        return bookCityModuleBean;
    }
}
