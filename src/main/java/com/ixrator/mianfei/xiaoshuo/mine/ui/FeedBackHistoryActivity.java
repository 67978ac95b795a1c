/*
 * Shows the user's past feedback texts in a plain list. AbsPageActivity calls onCreatePage to set
 * the layout and obtain a FeedBackHistoryLoader, and each page the loader fetches comes back
 * through showFeedBackHistory.
 */
package com.ixrator.mianfei.xiaoshuo.mine.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.bdtracker.FeedBackHistoryLoader;
import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.moduyues.freereader.R;
import com.teltaza.base.presenter.AbsPagePresenter;
import com.teltaza.base.ui.activity.AbsPageActivity;

/** The user's feedback, newest first, paged by pulling up. */
public class FeedBackHistoryActivity extends AbsPageActivity implements FeedBackHistoryView {
    private ArrayAdapter<String> adapter;

    @Override
    protected AbsPagePresenter<?> onCreatePage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_history);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_feed_history)).setAdapter(adapter);
        // The returned loader drives paging, and this activity is the view it reports to.
        return new FeedBackHistoryLoader(this);
    }

    @Override
    public void showFeedBackHistory(FeedBackMsgBean bean) {
        // A page with cursor 1 replaces the whole list, while later pages append. A later page
        // with no items turns off further pulling. For example, page 2 with three messages adds
        // three rows. If the adapter is still empty after this, the empty prompt shows.
        if (bean.getCursor() == 1) {
            adapter.clear();
        } else if (bean.getList().isEmpty() && getMPullLayout() != null) {
            getMPullLayout().setHasMoreData(false);
        }
        for (FeedBackMsgBean.Msg msg : bean.getList()) {
            adapter.add(msg.getContent());
        }
        if (adapter.isEmpty()) {
            showEmpty();
        }
    }
}
