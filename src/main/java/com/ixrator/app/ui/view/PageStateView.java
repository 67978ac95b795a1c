/*
 * Callbacks a presenter uses to drive a book page: loading, empty and error states, detail,
 * recommendations, chapter content, download options, comments, and the notice that a comment was
 * saved. The view also supplies its page id and activity when asked.
 */
package com.ixrator.app.ui.view;

import android.app.Activity;

import com.ixrator.app.bean.BookDetailBean;
import com.ixrator.app.bean.CommentListBean;
import com.ixrator.app.bean.RecommendBean;
import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadOptionResp;

/** The book pages' view: what the detail and comment presenters deliver. */
public interface PageStateView {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showLoadError();

    void showBookDetail(BookDetailBean book);

    void showRecommend(RecommendBean recommend);

    void showOtherRead(RecommendBean otherRead);

    /** Called off the main thread. */
    void showChapterContent(String content, String title);

    void showDownloadOptions(ChapterDownloadOptionResp options);

    void showComments(CommentListBean comments);

    /**
     * WriteBookCommentActivity answers this by setting result 1003 and finishing.
     */
    void onCommentSaved();

    String getPageId();

    void onDataLoaded(Object data);

    Activity getActivity();
}
