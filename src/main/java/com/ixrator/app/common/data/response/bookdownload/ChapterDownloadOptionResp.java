package com.ixrator.app.common.data.response.bookdownload;

import java.util.List;

/** The chapter counts a book offers for download. */
public class ChapterDownloadOptionResp {
    private List<Integer> options;

    public List<Integer> getOptions() {
        return options;
    }
}
