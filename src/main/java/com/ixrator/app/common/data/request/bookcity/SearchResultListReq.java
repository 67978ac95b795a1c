/*
 * Asks search/result for one page of books matching keyword, together with a search type. Keyword,
 * cursor and type each have their own setter, and any left unset stay null or zero.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page (currentCursor, from 1) of the books matching a keyword. */
public class SearchResultListReq extends ApiRequest {
    private String keyword;
    private int currentCursor;
    private int searchType;

    @Override
    public String path() {
        return "search/result";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCurrentCursor(int currentCursor) {
        this.currentCursor = currentCursor;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
