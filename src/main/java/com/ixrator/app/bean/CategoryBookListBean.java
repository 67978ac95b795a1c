package com.ixrator.app.bean;

import java.util.List;

/** One page of a tag's books. */
public class CategoryBookListBean {
    private List<CategoryBookBean> list;

    public List<CategoryBookBean> getList() {
        return list;
    }
}
