package com.ixrator.app.common.data.request.bookdownload;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The chapter counts a book offers for download. */
public class ChapterDownloadOptionReq extends ApiRequest {
    public long bookId;

    @Override
    public String path() {
        return "chapter/download/options";
    }
}
