package com.ixrator.app.common.data.request.read;

import com.ixrator.lib.base.app.http.ApiRequest;

/** One chapter of a book, by sequence number. */
public class ChapterContentReq extends ApiRequest {
    public String bookId;
    public int seqNum;

    @Override
    public String path() {
        return "chapter/content";
    }
}
