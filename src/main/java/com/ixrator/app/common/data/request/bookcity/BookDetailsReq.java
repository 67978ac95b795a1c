/*
 * Asks book/detail for one book's detail; if setBookId is never called, the id stays zero.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A book's detail. */
public class BookDetailsReq extends ApiRequest {
    private long bookId;

    @Override
    public String path() {
        return "book/detail";
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
