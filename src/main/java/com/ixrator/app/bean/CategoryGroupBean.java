package com.ixrator.app.bean;

/** A category group in the left-hand list. */
public class CategoryGroupBean {
    public String groupName;
    public boolean isSelected;

    public CategoryGroupBean(String groupName, boolean isSelected) {
        this.groupName = groupName;
        this.isSelected = isSelected;
    }
}
