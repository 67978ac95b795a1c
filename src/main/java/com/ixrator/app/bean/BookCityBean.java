/*
 * Holds the book-city page's three separate lists: menu icons, module rows that each wrap a
 * BookCityModuleBean, and book columns. Getters only.
 */
package com.ixrator.app.bean;

import java.util.List;

/** The book-city page: menu icons, modules and columns. */
public class BookCityBean {
    private List<BookCityMenuItemBean> menus;
    private List<BookNBean> modules;
    private List<BookChildColumnsBean> columns;

    public List<BookCityMenuItemBean> getMenus() {
        return menus;
    }

    public List<BookNBean> getModules() {
        return modules;
    }

    public List<BookChildColumnsBean> getColumns() {
        return columns;
    }
}
