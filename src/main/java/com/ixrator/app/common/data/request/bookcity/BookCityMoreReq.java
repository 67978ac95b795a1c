package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A module's next batch: books of its tag and type, leaving out the ids already shown. */
public class BookCityMoreReq extends ApiRequest {
    private String tag;
    private String typeId;
    private String repeatBookId;
    private String columnId;

    @Override
    public String path() {
        return "bookcity/change";
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setRepeatBookId(String repeatBookId) {
        this.repeatBookId = repeatBookId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
