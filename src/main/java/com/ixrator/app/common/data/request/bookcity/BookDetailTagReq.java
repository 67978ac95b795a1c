/*
 * Asks book/tag for a page of books with one tag, narrowed by three levels of tag type and paged
 * by nextPage. Each setter only stores its value, and int fields left unset stay zero.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page of the books with one tag. */
public class BookDetailTagReq extends ApiRequest {
    private String tag;
    private int tagType;
    private int tagSecondType;
    private int tagThreeType;
    private int nextPage;

    @Override
    public String path() {
        return "book/tag";
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setTagSecondType(int tagSecondType) {
        this.tagSecondType = tagSecondType;
    }

    public void setTagThreeType(int tagThreeType) {
        this.tagThreeType = tagThreeType;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
