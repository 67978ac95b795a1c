package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The category groups for one sex (1 male, 2 female). */
public class BookCategoryReq extends ApiRequest {
    public int sex;

    @Override
    public String path() {
        return "book/category";
    }
}
