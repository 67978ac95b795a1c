/*
 * One category group: its name, a selection flag and its CategoryBean rows.
 */
package com.ixrator.app.bean;

import com.teltaza.base.data.bean.CategoryBean;

import java.util.List;

/** A category group: its name and its rows. */
public class BookRankCategoryBean {
    private long id;
    private String name;
    private boolean selected;
    private List<CategoryBean> categories;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The flag is the only writable field, so a screen can mark the chosen group. Setting it
     * changes only this object.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CategoryBean> getCategories() {
        return categories;
    }
}
