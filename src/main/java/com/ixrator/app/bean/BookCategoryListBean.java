/*
 * Holds the list of category groups, each with a name, a selection flag and rows. The list can be
 * read or replaced.
 */
package com.ixrator.app.bean;

import java.util.List;

/** The category groups of one sex. */
public class BookCategoryListBean {
    private List<BookRankCategoryBean> items;

    public List<BookRankCategoryBean> getItems() {
        return items;
    }

    public void setItems(List<BookRankCategoryBean> items) {
        this.items = items;
    }
}
