package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** Books that readers of a book also read. */
public class BookDetailsOtherReadReq extends ApiRequest {
    private long bookId;

    @Override
    public String path() {
        return "book/detail/otherRead";
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
