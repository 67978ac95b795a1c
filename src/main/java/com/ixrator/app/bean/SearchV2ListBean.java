/*
 * The billboard block: a title and its books, read-only. Despite its name, commentList holds
 * SearchHotBean books.
 */
package com.ixrator.app.bean;

import java.util.List;

/** The search home's billboard books block. */
public class SearchV2ListBean {
    private String billboardTitle;
    private List<SearchHotBean> commentList;

    public String getBillboardTitle() {
        return billboardTitle;
    }

    public List<SearchHotBean> getCommentList() {
        return commentList;
    }
}
