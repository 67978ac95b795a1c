/*
 * Drives a book's detail page through a detail presenter, a comment presenter and a download
 * presenter. onCreate starts the detail, trial chapter, download-options and first comments
 * requests, and each result fills its own part of the layout through a show method. The shared
 * prompt follows a loading flag, so overlapping requests don't hide an empty or error prompt.
 * Clicks are routed by view id first, then by tag type.
 */
package com.ixrator.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.BookDetailPresenter;
import com.bytedance.bdtracker.BookUpdateRecord;
import com.bytedance.bdtracker.ChapterDownloadPresenter;
import com.bytedance.bdtracker.CommentListAdapter2;
import com.bytedance.bdtracker.CommentPresenter;
import com.bytedance.bdtracker.HotBookAdapter;
import com.bytedance.bdtracker.OtherBookAdapter;
import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.app.bean.BookDetailBean;
import com.ixrator.app.bean.CommentListBean;
import com.ixrator.app.bean.RecommendBean;
import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadCheckResp;
import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadOptionResp;
import com.ixrator.app.ui.view.ChapterDownloadView;
import com.ixrator.app.ui.view.PageStateView;
import com.ixrator.mianfei.xiaoshuo.read.ui.catalogue.CatalogueActivity;
import com.moduyues.freereader.R;
import com.teltaza.base.data.dao.BookShelfBean;
import com.teltaza.base.data.dao.DaoHelper;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.utils.ImageLoader;
import com.teltaza.base.utils.ToastUtils;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.zzdm.ad.router.BaseData;

/**
 * A book's detail page (extras bookId, source): the book, its recommendations and others-read,
 * the trial chapter 1, download options, the first comments, the shelf and catalogue buttons.
 */
public class BookDetailActivity extends BaseActivity implements PageStateView, ChapterDownloadView {

    /**
     * Implemented by BookDetailPresenter. This page calls loadBookDetail, loadChapterContent,
     * loadDownloadOptions and cancelAll itself, but not the recommend or other-read loads.
     */
    public interface DetailContract {
        void loadBookDetail(long bookId);

        void loadRecommend(long bookId, boolean loadOtherRead);

        void loadOtherRead(long bookId);

        void loadChapterContent(long bookId);

        void loadDownloadOptions(long bookId);

        void cancelAll();
    }

    /**
     * Implemented by CommentPresenter. This page asks for page 1, at start and again when
     * BookCommentActivity returns result 1003.
     */
    public interface CommentContract {
        void loadComments(long bookId, int pageIndex);

        void cancelRequests();
    }

    private long bookId;
    private String source;
    private BookDetailBean book;
    private DetailContract detail;
    private CommentContract comments;
    private ChapterDownloadPresenter download;
    private PromptLayoutHelper prompt;
    /**
     * True only between showLoading and the next hide, empty or error state; hideLoading checks
     * it.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        // Defaults to 0 when the extra is missing, and every request then uses 0.
        bookId = getIntent().getLongExtra("bookId", 0);
        source = getIntent().getStringExtra("source");
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        for (int id : new int[]{R.id.rv_hot, R.id.rv_other, R.id.rv_comments}) {
            ((RecyclerView) findViewById(id)).setLayoutManager(new LinearLayoutManager(this));
        }
        // These three use this page as listener, and so do the recommendation rows and the
        // download buttons made later, so onClick must tell them apart.
        for (int id : new int[]{R.id.btn_add_shelf, R.id.tv_catalogue, R.id.tv_more_comments}) {
            findViewById(id).setOnClickListener(this);
        }
        download = new ChapterDownloadPresenter(this);
        detail = new BookDetailPresenter(this);
        // The loads are started back to back and nothing waits between them, so later callbacks
        // can't assume book is set; onCheckResult checks it.
        detail.loadBookDetail(bookId);
        detail.loadChapterContent(bookId);
        detail.loadDownloadOptions(bookId);
        comments = new CommentPresenter(this);
        comments.loadComments(bookId, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_shelf) {
            // One timestamp fills all three time fields of the new shelf row.
            long now = System.currentTimeMillis();
            // Keyed by the id as a string, the same key showBookDetail loads to set the button
            // state. book must already be set by showBookDetail, and a state of 2 becomes the
            // boolean flag.
            DaoHelper.session().getBookShelfBeanDao().insertOrReplace(new BookShelfBean(String.valueOf(bookId), book.getBookName(),
                    book.getCover(), book.getResume(), book.getChapterCount(), 0, book.getState() == 2, now, now, now,
                    book.getAuthorName(), true, 0, 0));
            showInShelf();
        } else if (v.getId() == R.id.tv_catalogue) {
            // Opens the catalogue at the chapter recorded for this book, or at chapter 1 when
            // there is no record.
            startActivity(new Intent(this, CatalogueActivity.class).putExtra("bookId", bookId)
                    .putExtra("chapter", BookUpdateRecord.getChapterRecords().optInt(String.valueOf(bookId), 1)));
        } else if (v.getId() == R.id.tv_more_comments) {
            // Uses request code 1004; onActivityResult reloads the first comments page only when
            // the result is 1003.
            startActivityForResult(new Intent(this, BookCommentActivity.class).putExtra("bookId", bookId)
                    .putExtra("source", source), 1004);
        } else if (v.getTag() instanceof Long) {
            // Long tags are handled as book ids for the router, labelled with this page's id.
            ZdRouter.navigate(this, String.valueOf(v.getTag()), new BaseData(getPageId()), getPageId(), 0, "");
        } else if (v.getTag() instanceof Integer) {
            // Integer tags are the counts set on the download buttons. A tap on the 50 button
            // calls checkChapterDownload(50, 0, bookId), and the answer returns through
            // onCheckResult.
            download.checkChapterDownload((Integer) v.getTag(), 0, bookId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == 1003) {
            comments.loadComments(bookId, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending detail and comment requests so none calls back into the destroyed page.
        detail.cancelAll();
        comments.cancelRequests();
    }

    private void showInShelf() {
        Button button = findViewById(R.id.btn_add_shelf);
        // Disabled so the book can't be added twice from this page.
        button.setEnabled(false);
        button.setText(R.string.in_shelf);
    }

    @Override
    public void showLoading() {
        loading = true;
        prompt.showLoading();
    }

    @Override
    public void hideLoading() {
        // Only the loading state: a prompt already shown stays.
        if (loading) {
            loading = false;
            prompt.hide();
        }
    }

    @Override
    public void showEmpty() {
        // Clears the flag so a later hideLoading from another request leaves this prompt up.
        loading = false;
        prompt.showPrompt(11, null);
    }

    @Override
    public void showLoadError() {
        loading = false;
        // Retry reloads only the book detail, not the other parts.
        prompt.showPrompt(10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.loadBookDetail(bookId);
            }
        });
    }

    @Override
    public void showBookDetail(BookDetailBean book) {
        this.book = book;
        ((TextView) findViewById(R.id.tv_book_name)).setText(book.getBookName());
        ((TextView) findViewById(R.id.tv_author)).setText(book.getAuthorName());
        ((TextView) findViewById(R.id.tv_resume)).setText(book.getResume());
        ImageLoader.INSTANCE.loadImage(this, book.getCover(), (ImageView) findViewById(R.id.iv_cover));
        // A found row disables the button; otherwise it is enabled, and adding is then possible
        // because book is now set.
        if (DaoHelper.session().getBookShelfBeanDao().load(String.valueOf(bookId)) != null) {
            showInShelf();
        } else {
            findViewById(R.id.btn_add_shelf).setEnabled(true);
        }
    }

    @Override
    public void showRecommend(RecommendBean recommend) {
        ((RecyclerView) findViewById(R.id.rv_hot)).setAdapter(new HotBookAdapter(this, "RP", getPageId(), recommend.getList(), this));
    }

    @Override
    public void showOtherRead(RecommendBean otherRead) {
        ((RecyclerView) findViewById(R.id.rv_other)).setAdapter(new OtherBookAdapter(this, "RS", getPageId(), otherRead.getList(), this));
    }

    @Override
    public void showChapterContent(final String content, final String title) {
        // The callback may come off the main thread; runOnUiThread runs at once when already on
        // it, and posts otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.tv_chapter_title)).setText(title);
                ((TextView) findViewById(R.id.tv_chapter_content)).setText(content);
            }
        });
    }

    @Override
    public void showDownloadOptions(ChapterDownloadOptionResp options) {
        LinearLayout layout = findViewById(R.id.ll_download);
        // Cleared first so a second answer replaces the buttons instead of adding more.
        layout.removeAllViews();
        for (Integer count : options.getOptions()) {
            Button button = new Button(this);
            button.setText(getString(R.string.download_chapters, count));
            // The Integer tag is how onClick recognises a download button.
            button.setTag(count);
            button.setOnClickListener(this);
            layout.addView(button);
        }
    }

    @Override
    public void showComments(CommentListBean comments) {
        ((RecyclerView) findViewById(R.id.rv_comments)).setAdapter(new CommentListAdapter2(this, comments.getCommentList()));
    }

    @Override
    public void onCheckResult(ChapterDownloadCheckResp result) {
        // Uses the range the server checked, not the tapped count; the book name is null if the
        // detail hasn't arrived.
        download.loadChapterList(bookId, result.getSeqNum(), result.getCountNum(), book != null ? book.getBookName() : null);
    }

    @Override
    public void onChapterListLoaded() {
        ToastUtils.show(getString(R.string.download_done));
    }

    @Override
    public void onCommentSaved() {
    }

    @Override
    public String getPageId() {
        // The page id passed to the router and to both recommendation adapters.
        return "BOOK_DETAIL";
    }

    @Override
    public void onDataLoaded(Object data) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
