package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The finished books of the bag. */
public class BookBagCompleteReq extends ApiRequest {
    @Override
    public String path() {
        return "book/bag/complete";
    }
}
