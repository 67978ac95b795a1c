package com.ixrator.app.bean;

import java.util.List;

/** One page of search results: the books, and on page 1 the matching authors. */
public class SearchResultListBean {
    private List<SearchResultBean> commentList;
    private List<SearchResultAuthBean> authList;

    public List<SearchResultBean> getCommentList() {
        return commentList;
    }

    public List<SearchResultAuthBean> getAuthList() {
        return authList;
    }
}
