package com.ixrator.app.ui.view;

import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadCheckResp;

/** The host of a batch chapter download. */
public interface ChapterDownloadView {
    void hideLoading();

    void onCheckResult(ChapterDownloadCheckResp result);

    void onChapterListLoaded();
}
