package com.ixrator.app.common.data.request.bookdownload;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The countNum chapters after sequence number seqNum. */
public class DownloadChapterListReq extends ApiRequest {
    public long bookId;
    public int seqNum;
    public int countNum;

    @Override
    public String path() {
        return "chapter/download/list";
    }
}
