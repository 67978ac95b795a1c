/*
 * Asks bookcity/more for one page of a column's more list. It names the column with its tag and
 * type, the page in quePages, and the book ids already shown in repeatBookId. Every setter only
 * stores its value.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page of a column's "more" list. */
public class BookMoreReq extends ApiRequest {
    private int quePages;
    private String columnId;
    private String repeatBookId;
    private String tag;
    private String typeId;

    @Override
    public String path() {
        return "bookcity/more";
    }

    public void setQuePages(int quePages) {
        this.quePages = quePages;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setRepeatBookId(String repeatBookId) {
        this.repeatBookId = repeatBookId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
