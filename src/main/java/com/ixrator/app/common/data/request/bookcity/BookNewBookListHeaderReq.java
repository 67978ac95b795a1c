/*
 * Asks book/new/header for one page of the new-books list, the page being the value given to
 * setNextPage.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page of the new-books list. */
public class BookNewBookListHeaderReq extends ApiRequest {
    private int nextPage;

    @Override
    public String path() {
        return "book/new/header";
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
