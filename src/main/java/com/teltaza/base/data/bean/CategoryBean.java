/*
 * A category-list row that can carry child rows of the same type. It has no constructor arguments
 * or setters, so every value is whatever the object held when it was built or deserialized, and
 * the getters hand those values back unchanged.
 */
package com.teltaza.base.data.bean;

import java.io.Serializable;
import java.util.List;

/** A category row: viewType 0 a group header, 1 a category, 2 a spacer of nullHeight pixels. */
public class CategoryBean implements Serializable {
    private String id;
    private String name;
    private String image;
    private String mtSubCateName;
    private int viewType;
    private int nullHeight;
    /**
     * These are the child rows. The getter returns this list object itself, and it is null when
     * nothing set it.
     */
    private List<CategoryBean> subCategories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getMtSubCateName() {
        return mtSubCateName;
    }

    public int getViewType() {
        return viewType;
    }

    public int getNullHeight() {
        return nullHeight;
    }

    public List<CategoryBean> getSubCategories() {
        return subCategories;
    }
}
