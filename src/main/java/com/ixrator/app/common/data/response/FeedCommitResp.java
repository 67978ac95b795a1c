package com.ixrator.app.common.data.response;

/** The reply to a feedback sent; it carries nothing. */
public class FeedCommitResp {
}
