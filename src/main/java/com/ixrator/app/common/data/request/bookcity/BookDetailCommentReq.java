/*
 * Asks book/comment/list for one page of a book's comments. The book, page and page size are set
 * through the setters, and any left unset stay zero.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page of a book's comments. */
public class BookDetailCommentReq extends ApiRequest {
    private long bookId;
    private int pageIndex;
    private int pageSize;

    @Override
    public String path() {
        return "book/comment/list";
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
