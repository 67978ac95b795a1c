/*
 * Asks book/rank for one page of a rank; callers fill the public fields directly.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A page of one rank. */
public class BookRankReq extends ApiRequest {
    public long categoryId;
    public int pageIndex;

    @Override
    public String path() {
        return "book/rank";
    }
}
