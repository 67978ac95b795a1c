/*
 * Carries the chapter list of one batch download, read through getChapters; nothing in this class
 * sets it.
 */
package com.ixrator.app.common.data.response.bookdownload;

import com.teltaza.base.data.bean.ChapterUrlBean;

import java.util.List;

/** The chapters of a batch download. */
public class DownloadChapterListResp {
    private List<ChapterUrlBean> chapters;

    public List<ChapterUrlBean> getChapters() {
        return chapters;
    }
}
