/*
 * Asks search/author for one page of the author's books named in keyword. The cursor must be set,
 * because an unset int stays zero.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page (currentCursor, from 1) of one author's books. */
public class SearchResultAuthListReq extends ApiRequest {
    private String keyword;
    private int currentCursor;

    @Override
    public String path() {
        return "search/author";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCurrentCursor(int currentCursor) {
        this.currentCursor = currentCursor;
    }
}
