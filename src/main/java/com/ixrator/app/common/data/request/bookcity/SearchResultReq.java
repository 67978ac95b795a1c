/*
 * Asks search/keyword for suggestions while a keyword is typed, sending the keyword and a search
 * type that the setters store unchanged.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** Suggestions for a keyword being typed. */
public class SearchResultReq extends ApiRequest {
    private String keyword;
    private int searchType;

    @Override
    public String path() {
        return "search/keyword";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
