/*
 * Shows a dialog that presents a randomly pushed book with the text of its first chapter.
 * requestRandomPush asks the server for a book, and a good reply leads on to
 * requestChapterContent. That method fetches the chapter, decrypts and indents it in a
 * TaskExecutor task, then builds the dialog on the UI thread. Each request keeps its observer in a
 * field, so a repeat request or dispose can cancel the pending one. Server errors are ignored and
 * simply show nothing.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.ixrator.app.common.data.request.bookcity.RandomPushReq;
import com.ixrator.app.common.data.request.read.ChapterContentReq;
import com.ixrator.app.ui.view.RandomPushBookDialog;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.mianfei.xiaoshuo.data.bean.RandomPushBean;
import com.ixrator.mianfei.xiaoshuo.read.utils.ChapterCipher;
import com.ixrator.mianfei.xiaoshuo.read.utils.ReadTextUtils;
import com.teltaza.base.data.bean.ChapterUrlBean;

public class RandomPushController {


    private final Activity activity;
    private final FragmentManager fragmentManager;


    private io.reactivex.observers.DisposableObserver<ApiResponse<RandomPushBean>> randomPushObserver;
    private io.reactivex.observers.DisposableObserver<ApiResponse<ChapterUrlBean>> chapterObserver;
    /**
     * sourceType and sourceTag are passed unchanged to every dialog this controller shows.
     */
    private final int sourceType;
    private final String sourceTag;

    public RandomPushController(Activity activity, FragmentManager fragmentManager, int sourceType, String sourceTag) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.sourceType = sourceType;
        this.sourceTag = sourceTag;
    }


    /**
     * 随机推书-获取书籍
     */

    public void requestRandomPush(final long repeatBookId) {

        // The observer is kept so dispose can cancel it; a new request disposes the old one
        // before replacing the reference.
        if (randomPushObserver != null && !randomPushObserver.isDisposed()) {
            randomPushObserver.dispose();
        }
        randomPushObserver = new io.reactivex.observers.DisposableObserver<ApiResponse<RandomPushBean>>() {
            @Override
            public void onNext(ApiResponse<RandomPushBean> randomPushBeanG) {

                // Only status 1 with a book and a non-null book name leads to the chapter request.
                // Any other reply, like onError, ends the flow with no dialog.
                if (randomPushBeanG.status == 1 && randomPushBeanG.data != null &&
                        randomPushBeanG.data.getBook() != null && randomPushBeanG.data.getBook().getBookName() != null) {
                    requestChapterContent(randomPushBeanG.data.getBook());
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

       RandomPushReq req = new RandomPushReq();
       req.setRepeatBookId(repeatBookId);

        // Subscribed on the I/O scheduler and observed on the main thread, so onNext runs on the
        // UI thread.
        new ApiCall.Builder<RandomPushBean>().request(req)
                .responseType(RandomPushBean.class).subscribeOn(WorkerSchedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(randomPushObserver);

    }


    /**
     * 随机推书-获取内容
     */

    public void requestChapterContent(RandomPushBean.BookBean book) {

        // Captured by the UI runnable below and set on the dialog.
        final RandomPushBean.BookBean randomPushBook = book;

        ChapterContentReq req = new ChapterContentReq();
        req.bookId = String.valueOf(book.getBookId());
        // The request always uses sequence number 1 for the given book id.
        req.seqNum = 1;

        // A pending chapter request is cancelled before its observer is replaced, so only the
        // newest response's onNext runs.
        if (chapterObserver != null && !chapterObserver.isDisposed()) {
            chapterObserver.dispose();
        }
        chapterObserver = new io.reactivex.observers.DisposableObserver<ApiResponse<ChapterUrlBean>>() {
            @Override
            public void onNext(final ApiResponse<ChapterUrlBean> chapterUrlBeanG) {

                if (chapterUrlBeanG.status == 1 && chapterUrlBeanG.data != null) {

                    // Decryption and text building run in a TaskExecutor task rather than in
                    // onNext itself; the result comes back through runOnUiThread.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            final ChapterUrlBean chapterEntity = chapterUrlBeanG.data;
                            try {
                                // The content is decrypted with its secret and then passed through
                                // toFullWidth. Any exception here is printed, and no dialog is
                                // shown.
                                String s = ReadTextUtils.toFullWidth(ChapterCipher.decrypt(chapterEntity.secret, chapterEntity.content));
                                // Each task builds its own content, so a later response cannot
                                // replace it before the dialog reads it.
                                final StringBuilder contentBuilder = new StringBuilder();
                                // Indents each paragraph with two ideographic spaces (U+3000), one
                                // pair at the start and one after every newline. For example,
                                // "ab\ncd" becomes the pair, "ab\n", the pair, "cd". A trailing
                                // newline also leaves a pair at the end.
                                contentBuilder.append("\u3000\u3000");
                                for (char ch : s.toCharArray()) {
                                    contentBuilder.append(ch);
                                    if (ch == '\n') contentBuilder.append("\u3000\u3000");
                                }

                                // Skips the dialog if the activity is finishing; while its state
                                // is saved the dialog is added allowing state loss, so it shows
                                // when the activity starts again. dispose does not cancel this
                                // task once started.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity.isFinishing()) {
                                            return;
                                        }
                                        RandomPushBookDialog randomPushDialog = new RandomPushBookDialog();
                                        randomPushDialog.setSourceType(sourceType);
                                        randomPushDialog.setBook(randomPushBook);
                                        randomPushDialog.setSourceTag(sourceTag);
                                        randomPushDialog.setChapterContent(contentBuilder.toString(), chapterEntity.chapterTitle);
                                        // show commits the transaction with commit(), which throws
                                        // IllegalStateException once state is saved, hence this
                                        // separate branch.
                                        if (fragmentManager.isStateSaved()) {
                                            fragmentManager.beginTransaction().add(randomPushDialog, "randomPushBook").commitAllowingStateLoss();
                                        } else {
                                            randomPushDialog.show(fragmentManager, "randomPushBook");
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };


        new ApiCall.Builder<ChapterUrlBean>().request(req)
                .responseType(ChapterUrlBean.class).subscribeOn(WorkerSchedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(chapterObserver);

    }

    /**
     * Cancels whichever request is still pending so no callback arrives after the owner is gone. A
     * later requestRandomPush still works, because it creates a fresh observer.
     */
    public  void dispose(){
        if(randomPushObserver != null && !randomPushObserver.isDisposed()){
            randomPushObserver.dispose();
        }
        if(chapterObserver != null && !chapterObserver.isDisposed()){
            chapterObserver.dispose();
        }
    }


}
