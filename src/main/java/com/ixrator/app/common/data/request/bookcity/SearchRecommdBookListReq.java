package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** Books to recommend beside the given books (ids joined by commas). */
public class SearchRecommdBookListReq extends ApiRequest {
    private String bookIds;

    @Override
    public String path() {
        return "search/recommend";
    }

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }
}
