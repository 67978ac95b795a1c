package com.ixrator.app.bean;

import java.util.List;

/** One page of the new-books list; nextPage is -1 on the last page. */
public class BookNewListHeaderBean {
    private List<BookNewHeaderBean> list;
    private int nextPage;

    public List<BookNewHeaderBean> getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }
}
