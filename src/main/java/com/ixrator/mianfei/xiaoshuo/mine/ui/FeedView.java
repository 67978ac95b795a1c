package com.ixrator.mianfei.xiaoshuo.mine.ui;

import com.ixrator.app.bean.FeedConfigBean;

/** The feedback screen, as FeedPresenter drives it. */
public interface FeedView {
    void hideLoading();

    void showFeedConfig(FeedConfigBean bean);

    void showEmpty();

    void showLoadError();

    void onCommitSuccess();
}
