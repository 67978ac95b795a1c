/*
 * Handles batch chapter downloads. checkChapterDownload asks the server whether a range of
 * chapters may be downloaded and reports the result to the view. loadChapterList fetches the
 * chapter list and writes it through ChapterDownloadWriter. Both requests run on an io thread with
 * callbacks on the main thread, and failures hide the view's loading state.
 */
package com.bytedance.bdtracker;

import com.ixrator.app.common.data.request.bookdownload.ChapterDownloadCheckReq;
import com.ixrator.app.common.data.request.bookdownload.DownloadChapterListReq;
import com.ixrator.app.common.data.response.bookdownload.ChapterDownloadCheckResp;
import com.ixrator.app.common.data.response.bookdownload.DownloadChapterListResp;
import com.ixrator.app.ui.view.ChapterDownloadView;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;
import com.teltaza.base.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class ChapterDownloadPresenter {

    private ChapterDownloadView view;

    public ChapterDownloadPresenter(ChapterDownloadView view) {
        this.view = view;
    }

    /**
     * 检测下载章节是否合法
     *
     * @param countNum      下载数量
     * @param seqNum        起始章节
     * @param bookId
     */
    public void checkChapterDownload(int countNum, int seqNum, long bookId) {
        ChapterDownloadCheckReq req = new ChapterDownloadCheckReq();
        req.chapterCount = countNum;
        req.bookId = bookId;
        // Builds the sequence numbers that follow seqNum, since each value is seqNum + i + 1:
        // countNum 3 and seqNum 10 give "11,12,13,".
        String seqStr = "";
        for (int i = 0; i < countNum; i++) {
            seqStr += seqNum + i + 1 + ",";
        }
        // Drops the trailing comma. countNum must be at least 1, because with 0 the string is
        // empty and substring(0, -1) throws.
        req.chapterSeqNumStr = seqStr.substring(0, seqStr.length() - 1);
        new ApiCall.Builder<ChapterDownloadCheckResp>()
                .request(req)
                .responseType(ChapterDownloadCheckResp.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<ChapterDownloadCheckResp>>() {
                    @Override
                    public void onNext(ApiResponse<ChapterDownloadCheckResp> resp) {
                        handleCheckResult(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ToastUtils.show("请求下载失败，请检查网络...");
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleCheckResult(ApiResponse<ChapterDownloadCheckResp> result) {
                        //检测结果
                        if (result.status == 1 && result.data != null) {
                            // On success, ending the loading state is left to the view;
                            // hideLoading is called here only on the failure paths.
                            view.onCheckResult(result.data);
                        } else {
                            view.hideLoading();
                            // The server's msg text is shown as the toast.
                            ToastUtils.show(result.msg);
                        }
                    }
                });

    }

    /**
     * 请求批量下载的章节列表，并缓存
     * @param bookId
     * @param seqNum
     * @param countNum
     * @param chapterTitle
     */
    public void loadChapterList(long bookId, int seqNum, int countNum, String chapterTitle) {

        DownloadChapterListReq req = new DownloadChapterListReq();
        req.bookId = bookId;
        req.seqNum = seqNum;
        req.countNum = countNum;
        new ApiCall.Builder<DownloadChapterListResp>()
                .request(req)
                .responseType(DownloadChapterListResp.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<DownloadChapterListResp>>() {
                    @Override
                    public void onNext(ApiResponse<DownloadChapterListResp> downloadChapterListResult) {
                        handleChapterList(downloadChapterListResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleChapterList(ApiResponse<DownloadChapterListResp> result) {
                        // Loading is hidden before the result is checked, so it ends whatever the
                        // status.
                        view.hideLoading();
                        // Only status 1 with data proceeds: the view is told first, and then the
                        // chapters are written.
                        if (result.status == 1 && result.data != null) {
                            view.onChapterListLoaded();
                            //缓存章节列表
                            ChapterDownloadWriter.writeChapters(bookId, chapterTitle, result.data.getChapters());
                        }
                    }
                });
    }

}
