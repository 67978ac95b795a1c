/*
 * Asks book/detail/recommend for the books recommended beside the book whose id is given to
 * setBookId.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** Books recommended on a book's detail page. */
public class BookDetailsRecomReq extends ApiRequest {
    private long bookId;

    @Override
    public String path() {
        return "book/detail/recommend";
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
