/*
 * Fetches feedback categories and submits feedback through ApiCall, running each request on an io
 * worker and delivering its result to a FeedView on the main thread. Both calls hide the view's
 * loading indicator on any result or error.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;

import com.ixrator.app.bean.FeedConfigBean;
import com.ixrator.app.common.data.request.bookcity.FeedCommitReq;
import com.ixrator.app.common.data.request.bookcity.FeedConfigListReq;
import com.ixrator.app.common.data.response.FeedCommitResp;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.mianfei.xiaoshuo.mine.ui.FeedView;
import com.teltaza.base.utils.ToastUtils;

public class FeedPresenter {

    private FeedView view;

    public FeedPresenter(FeedView view) {
        this.view = view;
    }

    public void loadFeedConfig() {
        new ApiCall.Builder<FeedConfigBean>().request(new FeedConfigListReq()).responseType(FeedConfigBean.class).subscribeOn(WorkerSchedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableObserver<ApiResponse<FeedConfigBean>>() {
            @Override
            public void onNext(ApiResponse<FeedConfigBean> feedConfigBeanG) {
                view.hideLoading();
                // Status 1 alone is not enough: a null body, a null list or an empty list all fall
                // through to showEmpty, so showFeedConfig always gets at least one config entry.
                if (feedConfigBeanG.status == 1 && feedConfigBeanG.data != null && feedConfigBeanG.data.getConfigList() != null && !feedConfigBeanG.data.getConfigList().isEmpty()) {
                    view.showFeedConfig(feedConfigBeanG.data);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Network or parse failures show the load-error state, which is separate from the
                // empty state above.
                view.showLoadError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @SuppressLint("CheckResult")
    public void commitFeed(int feedId, String content, String qq, String phone) {
        FeedCommitReq feedCommitBean = new FeedCommitReq(feedId, content, qq, phone);
        new ApiCall.Builder<FeedCommitResp>().request(feedCommitBean).responseType(FeedCommitResp.class).subscribeOn(WorkerSchedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableObserver<ApiResponse<FeedCommitResp>>() {
            @Override
            public void onNext(ApiResponse<FeedCommitResp> feedConfigBeanBaseResponse) {
                view.hideLoading();
                // Only status 1 reports success; any other status just hides loading and tells the
                // user nothing.
                if (feedConfigBeanBaseResponse.status == 1) {
                    view.onCommitSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Only thrown errors reach this toast, which reads "Submission failed..."; the
                // view gets no failure callback.
                ToastUtils.show("提交失败...");
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
