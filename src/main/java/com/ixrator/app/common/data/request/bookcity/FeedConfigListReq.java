/*
 * Asks feed/config for the list of feedback types; it sends no parameters of its own.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The feedback types. */
public class FeedConfigListReq extends ApiRequest {
    @Override
    public String path() {
        return "feed/config";
    }
}
