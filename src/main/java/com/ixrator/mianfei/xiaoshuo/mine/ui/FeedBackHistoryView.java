package com.ixrator.mianfei.xiaoshuo.mine.ui;

import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.teltaza.base.presenter.view.IPageView;

/** The feedback history list, as FeedBackHistoryLoader drives it. */
public interface FeedBackHistoryView extends IPageView {
    void showFeedBackHistory(FeedBackMsgBean bean);
}
