package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The search home's hot words. */
public class SearchMoreV2Req extends ApiRequest {
    @Override
    public String path() {
        return "search/hotWords";
    }
}
