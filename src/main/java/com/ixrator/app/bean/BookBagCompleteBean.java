/*
 * Wraps one list of book-city items, with a getter only.
 */
package com.ixrator.app.bean;

import java.util.List;

/** The bag's finished books. */
public class BookBagCompleteBean {
    private List<BookCityItemBean> list;

    public List<BookCityItemBean> getList() {
        return list;
    }
}
