/*
 * One menu icon: its label and its picture, read-only.
 */
package com.ixrator.app.bean;

/** A book-city menu icon. */
public class BookCityMenuItemBean {
    private String showName;
    private String pic;

    public String getShowName() {
        return showName;
    }

    public String getPic() {
        return pic;
    }
}
