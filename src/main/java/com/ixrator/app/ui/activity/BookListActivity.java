/*
 * Shows a book list by hosting one BookListFragment in the content frame, with its launch extras
 * copied into the fragment's arguments. The adSite extra picks both the fragment's channel label
 * and its model_id, so the two always match.
 */
package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.ixrator.app.ui.fragment.BookListFragment;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.utils.ResourceUtils;

public class BookListActivity extends BaseActivity {
    private String pageChannel;
    private int channel;
    private String currPageId;
    private int adSite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_activity);
        initData();
    }

    @Override
    public String getCurrPageId() {
        // Holds the "curr_page_id" extra, which is null before initData runs or when the extra is
        // absent.
        return currPageId;
    }

    private void initData() {
        String dataKey = getIntent().getStringExtra("data_key");
        // A missing "chan" extra yields -1, and that value is passed on unchanged.
        channel = getIntent().getIntExtra("chan", -1);
        currPageId = getIntent().getStringExtra("curr_page_id");
        pageChannel = getIntent().getStringExtra("page_channel");
        setDataKey(dataKey);
        adSite = getIntent().getIntExtra("adSite",0);
        BookListFragment bookListFragment = new BookListFragment();
        // With adSite 3 the label takes the complete-entrance string, otherwise the new one;
        // either way it is joined to dataKey with a hyphen.
        bookListFragment.setChannelName(dataKey + "-" + ResourceUtils.getString(adSite==3?R.string.entrances_complete:R.string.entrances_new));
        Bundle bundle = new Bundle();
        bundle.putInt("type", getIntent().getIntExtra("type", 0));
        bundle.putInt("adSite", adSite);
        bundle.putString("parentId", getIntent().getStringExtra("parentId"));
        bundle.putString("page_channel", pageChannel);
        bundle.putInt("chan", channel);
        // model_id is 8 for adSite 3 and 7 for any other value.
        bundle.putInt("model_id",adSite==3?8:7);
        bookListFragment.setArguments(bundle);
        // After recreation the restored fragment already fills the frame, so it is kept and the
        // one built above is dropped, which avoids stacking a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, bookListFragment);
            // 提交事务
            transaction.commit();
        }
    }

}
