package com.ixrator.app.bean;

import java.util.List;

/** One page of a rank. */
public class BookRankListBean {
    private List<BookRankItemBean> list;

    public List<BookRankItemBean> getList() {
        return list;
    }
}
