package com.ixrator.app.bean;

import java.util.List;

/** One page of a book's comments. */
public class CommentListBean {
    private List<CommentItemBean> commentList;

    public List<CommentItemBean> getCommentList() {
        return commentList;
    }
}
