/*
 * One book-city module: its id and title, the tag and type id of its books, two int type codes,
 * and its book columns. It is reached through BookNBean.
 */
package com.ixrator.app.bean;

import java.util.List;

/** A book-city module: its title, the tag and type its books come from, and its child columns. */
public class BookCityModuleBean {
    private String id;
    private String title;
    private String tag;
    private String typeId;
    private int type;
    private int mtType;
    private List<BookChildColumnsBean> childColumns;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getType() {
        return type;
    }

    public int getMtType() {
        return mtType;
    }

    public List<BookChildColumnsBean> getChildColumns() {
        return childColumns;
    }

    /**
     * The columns are the only writable field. A list of the same type, such as a
     * BookCityChildChangeBean's childColumns, can replace them.
     */
    public void setChildColumns(List<BookChildColumnsBean> childColumns) {
        this.childColumns = childColumns;
    }
}
