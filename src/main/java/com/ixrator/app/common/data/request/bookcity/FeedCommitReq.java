package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** Sends one feedback of a type, with the user's QQ and phone. */
public class FeedCommitReq extends ApiRequest {
    private int feedId;
    private String content;
    private String qq;
    private String phone;

    public FeedCommitReq(int feedId, String content, String qq, String phone) {
        this.feedId = feedId;
        this.content = content;
        this.qq = qq;
        this.phone = phone;
    }

    @Override
    public String path() {
        return "feed/commit";
    }
}
