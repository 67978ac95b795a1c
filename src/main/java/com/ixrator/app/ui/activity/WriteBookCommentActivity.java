/*
 * Lets the reader type a comment and give a star rating for the book named by the bookId intent
 * extra, and posts both through CommentPresenter when submit is tapped. Of the PageStateView
 * callbacks, only onCommentSaved acts: it sets result code 1003 and closes the screen. onDestroy
 * cancels the presenter's outstanding requests when the screen goes away.
 */
package com.ixrator.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bytedance.bdtracker.CommentPresenter;
import com.ixrator.app.bean.BookDetailBean;
import com.ixrator.app.bean.CommentListBean;
import com.ixrator.app.bean.RecommendBean;
import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadOptionResp;
import com.ixrator.app.ui.view.PageStateView;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;

/** Writes a comment with a vote on the book of the bookId extra; returns 1003 once it is posted. */
public class WriteBookCommentActivity extends BaseActivity implements PageStateView {
    private CommentPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        presenter = new CommentPresenter(this);
        // The activity itself is the click listener; only this button is wired to it.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, a missing bookId becomes 0, and the rating is cut to an int, so 3.5
        // stars sends 3.
        presenter.saveComment(((EditText) findViewById(R.id.et_comment)).getText().toString().trim(),
                getIntent().getLongExtra("bookId", 0), (int) ((RatingBar) findViewById(R.id.rb_vote)).getRating());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
    }

    @Override
    public void onCommentSaved() {
        // The calling screen can tell that a comment was posted by this result code.
        setResult(1003);
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showBookDetail(BookDetailBean book) {
    }

    @Override
    public void showRecommend(RecommendBean recommend) {
    }

    @Override
    public void showOtherRead(RecommendBean otherRead) {
    }

    @Override
    public void showChapterContent(String content, String title) {
    }

    @Override
    public void showDownloadOptions(ChapterDownloadOptionResp options) {
    }

    @Override
    public void showComments(CommentListBean comments) {
    }

    @Override
    public String getPageId() {
        return "BOOK_COMLIST";
    }

    @Override
    public void onDataLoaded(Object data) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
