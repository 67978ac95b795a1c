/*
 * Pages through feedback history for a FeedBackHistoryView: PagingLoader calls loadData, and each
 * fetched FeedBackMsgBean goes straight to the view.
 */
package com.bytedance.bdtracker;

import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.ixrator.mianfei.xiaoshuo.mine.ui.FeedBackHistoryView;

public class FeedBackHistoryLoader extends PagingLoader<FeedBackMsgBean> {

    private final FeedBackHistoryView view;

    public FeedBackHistoryLoader(@io.reactivex.annotations.NonNull FeedBackHistoryView view) {
        super(view);
        this.view = view;
    }


    @Override
    protected io.reactivex.Single<FeedBackMsgBean> loadData(boolean isClean, boolean isPullUpToSeekMore) {
        // isClean forces a fresh request, and the cursor param comes from getCursor depending on
        // whether the user pulled up for more.
        return ApiProvider.INSTANCE.getMessageApi().feedBackHistory()
                .setForceUpdate(isClean).addParam("cursor", getCursor(isPullUpToSeekMore)).request();
    }

    @Override
    protected void onDataLoaded(FeedBackMsgBean t, boolean isClean, boolean isPullUpToSeekMore) {
        view.showFeedBackHistory(t);
    }
}
