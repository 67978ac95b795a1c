package com.ixrator.app.common.data.request.bookdownload;

import com.ixrator.lib.base.app.http.ApiRequest;

/** Checks that the chapters asked for (comma-separated sequence numbers) can be downloaded. */
public class ChapterDownloadCheckReq extends ApiRequest {
    public int chapterCount;
    public long bookId;
    public String chapterSeqNumStr;

    @Override
    public String path() {
        return "chapter/download/check";
    }
}
