/*
 * Shows a paged list of comments for one book and lets the user open a screen to write a new one.
 * onCreate reads bookId and source from the intent, sets up the list and the pull layout, then
 * asks a CommentPresenter for page 1. The presenter is given this activity as its PageStateView.
 * Page state lives in page and comments: refresh clears the list and goes back to page 1,
 * load-more advances page, and showComments appends each non-empty result. Results from the write
 * and login screens are kept in resultCode and passed back when the activity finishes.
 */
package com.ixrator.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.bytedance.bdtracker.BookTracker;
import com.bytedance.bdtracker.CommentPresenter;
import com.bytedance.bdtracker.EventTracker;
import com.bytedance.bdtracker.BookCommentAdapter;
import com.ixrator.app.bean.BookDetailBean;
import com.ixrator.app.bean.CommentItemBean;
import com.ixrator.app.bean.CommentListBean;
import com.ixrator.app.bean.RecommendBean;
import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadOptionResp;
import com.ixrator.app.ui.view.PageStateView;
import com.ixrator.lib.base.app.user.UserManager;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BookCommentActivity extends BaseActivity implements PageStateView {

    private ListView listView;
    private long bookId;
    private String source;
    /**
     * Collects every loaded page in order; the adapter is handed this same list after each append.
     */
    private List<CommentItemBean> comments = new ArrayList<>();
    private BookCommentAdapter adapter;
    /**
     * 1-based number of the page last requested; showComments uses it to tell a first load from a
     * load-more.
     */
    private int page = 1;
    private BookDetailActivity.CommentContract presenter;
    /**
     * -1 means nothing to report; otherwise holds 1003 or 1008 for finish to pass to setResult.
     */
    private int resultCode = -1;

    private UserManager userManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // Must run before the first load, since loadComments uses bookId; a missing extra leaves
        // bookId at 0.
        initIntentData();

        // Views and the pull layout are set up before the request so showComments can use
        // pullLayout and adapter.
        initViews();

        presenter = new CommentPresenter(this);
        presenter.loadComments(bookId, page);
    }

    private void initIntentData() {
        source = getIntent().getStringExtra("source");
        bookId = getIntent().getLongExtra("bookId", 0);
        userManager = UserManager.getInstance();
    }

    private void initViews() {
        initPullLayout();
        setToolbarTitle(R.string.book_review_more);
        findViewById(R.id.iv_write_comments_icon).setOnClickListener(this);
        listView = findViewById(R.id.list_view);
        adapter = new BookCommentAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_write_comments_icon) {
            // A user whose info type is 1 is sent to LoginActivity with request code 1009; any
            // other user opens the write screen with request code 1005.
            if (userManager.getUserInfo().type == 1) {
                startActivityForResult(new Intent(this, LoginActivity.class),1009);
            } else {
                Intent intent = new Intent(this, WriteBookCommentActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("source",source);
                intent.putExtra("parentId" ,"BOOK_COMLIST");
                startActivityForResult(intent, 1005);
                //写评论track
                BookTracker.onCommentWrite("2", bookId);
                EventTracker.trackBookDetailBpa("BOOK_DETAIL", "BOOK_COMLIST", 2, source);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the write screen returning 1003 triggers a reload from page 1.
        if (requestCode == 1005 && resultCode == 1003) {
            comments.clear();
            page = 1;
            // The list is cleared before reloading because showComments appends to it. Without
            // the clear, page 1 would show twice.
            presenter.loadComments(bookId, page);
            this.resultCode = 1003;
        }
        // A login result is only recorded for the caller; the list is not reloaded.
        if (requestCode == 1009 && resultCode == 1008) {
            this.resultCode = 1008;
        }
    }

    @Override
    public void finish() {
        // When nothing happened, no result is set, so the caller gets the default result.
        if (resultCode != -1) {
            setResult(resultCode);
        }
        super.finish();
    }

    @Override
    public void showLoading() {
        getPromptLayoutHelper().showLoading();
    }

    @Override
    public void hideLoading() {
        getPromptLayoutHelper().hide();
    }

    @Override
    public void showEmpty() {
        // The empty prompt has no retry action, unlike the error prompt.
        getPromptLayoutHelper().showPrompt(11, (View.OnClickListener) null);
    }

    @Override
    public void showLoadError() {
        getPromptLayoutHelper().showPrompt(10,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page number, so a failed load-more asks for the same page
                // again.
                presenter.loadComments(bookId,page);
            }
        });
    }

    protected PullToRefreshLayout pullLayout;

    protected PromptLayoutHelper promptLayoutHelper;

    /**
     * Prefers the helper owned by the pull layout; otherwise it builds one over load_prompt_layout
     * once and reuses the cached instance.
     */
    protected PromptLayoutHelper getPromptLayoutHelper() {
        PromptLayoutHelper helper = pullLayout != null ? pullLayout.getPromptLayoutHelper() : null;
        if (helper != null) return helper;

        View promptView = findView(com.zzdm.ad.R.id.load_prompt_layout);
        if (promptLayoutHelper == null) {
            promptLayoutHelper = new PromptLayoutHelper(promptView);
        }
        return promptLayoutHelper;
    }

    private void initPullLayout() {
        setPullLayout((PullToRefreshLayout) findView(com.zzdm.ad.R.id.pull_layout));
    }

    protected void setPullLayout(PullToRefreshLayout pullLayout) {
        // If the layout has no pull view, pullLayout stays null and no refresh listener is set.
        if (pullLayout == null) {
            return;
        }
        this.pullLayout = pullLayout;
        pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullLayout) {
                refreshComments();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullLayout) {
                // page is advanced before the request. An empty reply for a page past 1 is treated
                // as the end of data in showComments.
                page++;
                presenter.loadComments(bookId, page);
            }
        });
    }

    /**
     * The same reset as after a new comment: drop loaded items, then request page 1.
     */
    protected void refreshComments() {
        comments.clear();
        page = 1;
        presenter.loadComments(bookId, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Outstanding presenter requests are cancelled after the base teardown, then the list
            // is emptied.
            presenter.cancelRequests();
        }
        comments.clear();
    }

    @Override
    public void showComments(CommentListBean commentListBean) {

        hideLoading();
        // Example: page 1 with 20 items calls refreshFinish(0), turns more data on and shows 20
        // rows. Page 3 with no items calls loadMoreFinish(2) and turns more data off. Page 1 with
        // no items calls refreshFinish(1) and shows the empty prompt.
        if (commentListBean != null && commentListBean.getCommentList() != null && commentListBean.getCommentList().size() > 0) {
            if (page != 1) {
                pullLayout.loadMoreFinish(0);
            } else {
                pullLayout.refreshFinish(0);
                pullLayout.setHasMoreData(true);
            }
            comments.addAll(commentListBean.getCommentList());
            adapter.setComments(comments);
        } else if (page != 1) {
            pullLayout.loadMoreFinish(2);
            pullLayout.setHasMoreData(false);
        } else {
            pullLayout.refreshFinish(1);
            showEmpty();
        }
    }

    @Override
    public String getPageId() {
        // The same string is sent as the parentId extra and to the tracker when writing a comment.
        return "BOOK_COMLIST";
    }

    /**
     * The remaining PageStateView callbacks are left empty because this screen only shows the
     * comment list.
     */
    @Override
    public void showBookDetail(BookDetailBean bookDetailBean) {

    }

    @Override
    public void showRecommend(RecommendBean recommendBean) {

    }

    @Override
    public void showDownloadOptions(ChapterDownloadOptionResp chapterDownloadOptionResp) {

    }

    @Override
    public void onDataLoaded(Object o) {

    }

    @Override
    public void showChapterContent(String s, String s1) {

    }

    @Override
    public void showOtherRead(RecommendBean recommendBean) {

    }

    @Override
    public void onCommentSaved() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public @NonNull
    Activity getActivity() {
        // Returns the base activity's current activity to satisfy the view contract.
        return super.getCurrentActivity();
    }
}
