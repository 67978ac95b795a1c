/*
 * Asks book/site for one site's books; the caller sets the public site field.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The books of one site. */
public class BookSiteListReq extends ApiRequest {
    public long site;

    @Override
    public String path() {
        return "book/site";
    }
}
