package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** A random book to push, other than the one given. */
public class RandomPushReq extends ApiRequest {
    private long repeatBookId;

    @Override
    public String path() {
        return "book/randomPush";
    }

    public void setRepeatBookId(long repeatBookId) {
        this.repeatBookId = repeatBookId;
    }
}
