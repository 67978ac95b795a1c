package com.ixrator.app.bean;

import java.util.List;

/** Books shown under a book's detail. */
public class RecommendBean {
    private List<RecommendItemBean> list;

    public List<RecommendItemBean> getList() {
        return list;
    }
}
