/*
 * Loads everything a book-detail page shows and pushes each result into a PageStateView.
 * loadBookDetail shows the loading state and fires the detail request, then calls loadRecommend,
 * which with true also fires loadOtherRead, so three requests run side by side and whichever
 * handler runs first hides the loading state. loadChapterContent fetches a chapter, then saves,
 * decrypts and indents it on a TaskExecutor thread, while loadDownloadOptions fetches download
 * settings on its own. Each request keeps its observer in a field so cancelAll can dispose it, and
 * replies are observed through UiSchedulers.mainThread().
 */
package com.bytedance.bdtracker;

import com.ixrator.app.bean.BookDetailBean;
import com.ixrator.app.bean.RecommendBean;
import com.ixrator.app.common.data.request.bookcity.BookDetailsOtherReadReq;
import com.ixrator.app.common.data.request.bookcity.BookDetailsRecomReq;
import com.ixrator.app.common.data.request.bookcity.BookDetailsReq;
import com.ixrator.app.common.data.request.bookdownload.ChapterDownloadOptionReq;
import com.ixrator.app.common.data.request.read.ChapterContentReq;
import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadOptionResp;
import com.ixrator.app.ui.activity.BookDetailActivity;
import com.ixrator.app.ui.view.PageStateView;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.mianfei.xiaoshuo.read.utils.ChapterCipher;
import com.ixrator.mianfei.xiaoshuo.read.utils.ChapterFileUtils;
import com.ixrator.mianfei.xiaoshuo.read.utils.ReadTextUtils;
import com.teltaza.base.data.bean.ChapterUrlBean;
import com.teltaza.base.tools.LoadTracker;
import com.teltaza.base.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class BookDetailPresenter implements BookDetailActivity.DetailContract {

    /**
     * Every handler calls this view without a null check.
     */
    private PageStateView view;
    /**
     * finish() is called by every handler and error path except the download-options ones; nothing
     * in this class starts it.
     */
    private LoadTracker loader = new LoadTracker();
    /**
     * One field per request kind; a new call replaces its field without disposing the previous
     * observer, so cancelAll reaches only the latest observer of each kind.
     */
    private DisposableObserver bookSubscription, recommendSubscription, downloadSubscription, otherReadSubscription, chapterSubscription;
    /**
     * Built on a TaskExecutor thread in the chapter handler and set to null by cancelAll.
     */
    private StringBuilder contentBuilder;

    public BookDetailPresenter(PageStateView view) {
        this.view = view;
    }

    /**
     * 加载书籍详情数据
     *
     * @param bookId
     */
    @Override
    public void loadBookDetail(long bookId) {
        // Only this method shows loading, but the recommend and other-read handlers also hide it,
        // so the spinner can disappear before the detail itself arrives.
        view.showLoading();
        BookDetailsReq req = new BookDetailsReq();
        req.setBookId(bookId);
        bookSubscription = new DisposableObserver<ApiResponse<BookDetailBean>>() {
            @Override
            public void onNext(ApiResponse<BookDetailBean> bookDetailResult) {
                handleBookDetail(bookDetailResult);
            }

            @Override
            public void onError(Throwable e) {
                // A transport error in this request, or in the recommend or other-read request,
                // replaces the page with the load-error state, even if other sections have already
                // loaded.
                loader.finish();
                view.hideLoading();
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }

            void handleBookDetail(ApiResponse<BookDetailBean> result) {
                loader.finish();
                view.hideLoading();
                // Only the detail request turns a failed or empty reply into the empty state;
                // recommend and other-read failures just leave their section out.
                if (result.status == 1 && result.data != null) {
                    view.showBookDetail(result.data);
                } else {
                    view.showEmpty();
                }
            }
        };
        new ApiCall.Builder<BookDetailBean>()
                .request(req)
                .responseType(BookDetailBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(bookSubscription);
        // loadRecommend and then loadOtherRead each keep their own subscription, and cancelAll
        // disposes both.
        loadRecommend(bookId, true);
    }

    /**
     * 加载书籍下方推荐
     *
     * @param bookId
     */
    @Override
    public void loadRecommend(long bookId, boolean loadOtherRead) {
        BookDetailsRecomReq req = new BookDetailsRecomReq();
        req.setBookId(bookId);
        recommendSubscription = new DisposableObserver<ApiResponse<RecommendBean>>() {
            @Override
            public void onNext(ApiResponse<RecommendBean> recommendResult) {
                handleRecommend(recommendResult);
            }

            @Override
            public void onError(Throwable e) {
                loader.finish();
                view.hideLoading();
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }

            void handleRecommend(ApiResponse<RecommendBean> result) {
                loader.finish();
                view.hideLoading();
                if (result.status == 1 && result.data != null) {
                    view.showRecommend(result.data);
                }
            }
        };
        new ApiCall.Builder<RecommendBean>()
                .request(req)
                .responseType(RecommendBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(recommendSubscription);
        // loadBookDetail passes true, so the other-read request starts right after the recommend
        // request; false leaves other-read alone.
        if (loadOtherRead) {
            loadOtherRead(bookId);
        }

    }

    @Override
    public void cancelAll() {
        // Each observer is disposed only if it exists and is not yet disposed; disposing cancels
        // its upstream request so a late reply no longer reaches the view.
        if (bookSubscription != null && !bookSubscription.isDisposed())
            bookSubscription.dispose();
        if (recommendSubscription != null && !recommendSubscription.isDisposed())
            recommendSubscription.dispose();
        if (otherReadSubscription != null && !otherReadSubscription.isDisposed())
            otherReadSubscription.dispose();
        if (chapterSubscription != null && !chapterSubscription.isDisposed())
            chapterSubscription.dispose();
        if (downloadSubscription != null && !downloadSubscription.isDisposed())
            downloadSubscription.dispose();
        // Releases the formatted chapter text kept from the last loadChapterContent.
        if (contentBuilder != null){
            contentBuilder = null;
        }
    }

    @Override
    public void loadOtherRead(long bookId) {
        BookDetailsOtherReadReq req = new BookDetailsOtherReadReq();
        req.setBookId(bookId);
        otherReadSubscription = new DisposableObserver<ApiResponse<RecommendBean>>() {
            @Override
            public void onNext(ApiResponse<RecommendBean> recommendResult) {
                handleOtherRead(recommendResult);
            }

            @Override
            public void onError(Throwable e) {
                loader.finish();
                view.hideLoading();
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }

            void handleOtherRead(ApiResponse<RecommendBean> result) {
                loader.finish();
                view.hideLoading();
                if (result.status == 1 && result.data != null) {
                    view.showOtherRead(result.data);
                }
            }
        };
        new ApiCall.Builder<RecommendBean>()
                .request(req)
                .responseType(RecommendBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(otherReadSubscription);

    }

    /**
     * 加载试看章节内容
     *
     * @param bookId
     */
    @Override
    public void loadChapterContent(long bookId) {
        ChapterContentReq req = new ChapterContentReq();
        req.bookId = String.valueOf(bookId);
        // Always requests the chapter with sequence number 1.
        req.seqNum = 1;

        chapterSubscription = new DisposableObserver<ApiResponse<ChapterUrlBean>>() {
            @Override
            public void onNext(ApiResponse<ChapterUrlBean> chapterUrlResult) {
                handleChapterContent(chapterUrlResult);
            }

            @Override
            public void onError(Throwable e) {
                loader.finish();
                view.hideLoading();
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }

            // Decrypting, converting and saving run off the main thread in TaskExecutor.
            // view.showChapterContent is therefore called from that background thread.
            void handleChapterContent(final ApiResponse<ChapterUrlBean> response) {
                // Loading is cleared before the background work starts, so the view stops loading
                // even if decryption later fails.
                loader.finish();
                view.hideLoading();
                if (response.status == 1 && response.data != null) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChapterUrlBean chapter = response.data;
                            try {
                                // The content is saved as received, before decryption, so the
                                // saved file holds the encrypted text even when the decrypt step
                                // below throws.
                                ChapterFileUtils.saveChapter(chapter.bookId, chapter.chapterId + "", chapter.content);
                                // The decrypted text goes through toFullWidth before any
                                // indentation is added.
                                String content = ReadTextUtils.toFullWidth(ChapterCipher.decrypt(chapter.secret, chapter.content));
                                contentBuilder = new StringBuilder();
                                // Each paragraph starts with two ideographic spaces (U+3000), one
                                // pair at the very start and one after every newline, so "A\nB"
                                // becomes pair+"A\n"+pair+"B"; a trailing newline leaves an extra
                                // pair at the end.
                                contentBuilder.append("\u3000\u3000");
                                for (char ch : content.toCharArray()) {
                                    contentBuilder.append(ch);
                                    if (ch == '\n') {
                                        contentBuilder.append("\u3000\u3000");
                                    }
                                }
                                view.showChapterContent(contentBuilder.toString(), chapter.chapterTitle);
                            } catch (Exception e) {
                                // A failure in saving, decrypting or formatting is only logged;
                                // the view gets no error and showChapterContent is not called.
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }
        };
        new ApiCall.Builder<ChapterUrlBean>()
                .request(req)
                .responseType(ChapterUrlBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(chapterSubscription);
    }

    /**
     * 加载下载配置信息
     *
     * @param bookId
     */
    @Override
    public void loadDownloadOptions(long bookId) {
        ChapterDownloadOptionReq req = new ChapterDownloadOptionReq();
        req.bookId = bookId;
        downloadSubscription = new DisposableObserver<ApiResponse<ChapterDownloadOptionResp>>() {
            @Override
            public void onNext(ApiResponse<ChapterDownloadOptionResp> optionResult) {
                handleDownloadOptions(optionResult);
            }

            @Override
            public void onError(Throwable e) {
                // Failure here is reported only by a toast and leaves the loading state and
                // LoadTracker untouched, unlike the other requests.
                ToastUtils.show("下载配置信息获取失败!");
            }

            @Override
            public void onComplete() {

            }

            void handleDownloadOptions(ApiResponse<ChapterDownloadOptionResp> result) {
                // A status other than 1 or missing data is ignored without any message.
                if (result.status == 1 && result.data != null) {
                    view.showDownloadOptions(result.data);
                }
            }
        };
        new ApiCall.Builder<ChapterDownloadOptionResp>()
                .request(req)
                .responseType(ChapterDownloadOptionResp.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(downloadSubscription);

    }
}
