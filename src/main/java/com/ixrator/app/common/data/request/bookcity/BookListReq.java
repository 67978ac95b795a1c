package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page of books of one type (new, finished, boutique) in one channel. */
public class BookListReq extends ApiRequest {
    private int type;
    private int chan;
    private int pageIndex;

    @Override
    public String path() {
        return "book/list";
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChan(int chan) {
        this.chan = chan;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
