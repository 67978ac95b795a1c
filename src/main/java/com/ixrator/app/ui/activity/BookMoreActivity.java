/*
 * Shows a paged list of book items for one column, filled by a presenter that is built from four
 * intent extras. onCreate sets up the list adapter, the prompt overlay and the pull gestures, then
 * creates the presenter and asks for page 1 through requestPage, while pull-down and pull-up go
 * through loadPage. The presenter answers through the BookListView methods: showData merges rows
 * into items, the prompt methods drive the overlay, and the two state setters finish the gestures.
 * The page field is shared by the gesture listener, showData and setLoadMoreState, so it has to
 * hold the page most recently requested.
 */
package com.ixrator.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.bytedance.bdtracker.AdapterBuilder;
import com.bytedance.bdtracker.BookMorePresenter;
import com.bytedance.bdtracker.ListViewAdapter;
import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.ui.view.BookItemView;
import com.ixrator.app.ui.view.BookListView;
import com.ixrator.mianfei.xiaoshuo.read.utils.BookFilterUtils;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** A column's "more" list (extras columnId, repeatBookId, tag, typeId), paged by pulling up. */
public class BookMoreActivity extends BaseActivity implements BookListView {

    /**
     * Calls this screen makes: requestPage for the first load and the error retry, loadPage for
     * both pull gestures, and cancelLoad from onDestroy.
     */
    public interface Presenter {
        void requestPage(int page);

        void loadPage(int page);

        void cancelLoad();
    }

    /**
     * Rows gathered across pages; this one list instance is handed to the adapter on every update.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * One-based page of the latest request; it moves up before a load-more request and back down
     * when that load ends with state 1.
     */
    private int page = 1;
    private Presenter presenter;
    private ListViewAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private PromptLayoutHelper prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_fragment);
        adapter = new AdapterBuilder().addHolder(BookItemView.class).build(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        refreshLayout = findViewById(R.id.pull_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down starts again from page 1, so the next showData replaces the rows
                // instead of appending.
                page = 1;
                presenter.loadPage(page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pre-increment asks for the next page: after page 2 has loaded this requests 3,
                // and page stays at 3 unless setLoadMoreState(1) rolls it back.
                presenter.loadPage(++page);
            }
        });
        // Each extra is read with getStringExtra, so any extra missing from the intent reaches the
        // presenter as null.
        presenter = new BookMorePresenter(this, this, getIntent().getStringExtra("columnId"),
                getIntent().getStringExtra("repeatBookId"), getIntent().getStringExtra("tag"),
                getIntent().getStringExtra("typeId"));
        // The loading overlay goes up before the first request, so page 1 loads behind it.
        showLoading();
        presenter.requestPage(page);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void onItemsUpdated(Object source, boolean clearExist) {
    }

    @Override
    public void showData(List<Object> list) {
        // Page 1 replaces every row; later pages append whatever
        // BookFilterUtils.removeDuplicateCityItems returns for the rows already held and the new
        // list.
        if (page == 1) {
            items.clear();
            items.addAll(list);
        } else {
            items.addAll(BookFilterUtils.removeDuplicateCityItems(items, list));
        }
        adapter.setData(items);
    }

    @Override
    public void showLoading() {
        prompt.showLoading();
    }

    @Override
    public void dismissLoading() {
        prompt.hide();
    }

    @Override
    public void showEmpty() {
        prompt.showPrompt(11, null);
    }

    @Override
    public void showError() {
        // The retry button shows the loading overlay again and repeats requestPage for the current
        // page.
        prompt.showPrompt(10, v -> {
            showLoading();
            presenter.requestPage(page);
        });
    }

    @Override
    public void setRefreshState(int state) {
        refreshLayout.refreshFinish(state);
    }

    @Override
    public void setLoadMoreState(int state) {
        // State 1 on a later page undoes the pre-increment in onLoadMore, so the next pull asks
        // for the same page again; page 1 is never lowered.
        if (state == 1 && page > 1) {
            page--;
        }
        refreshLayout.loadMoreFinish(state);
    }

    @Override
    public void onSiteLoaded(BookSiteBean siteBean) {
    }

    @Override
    public void onBooksLoaded(List<BookCityItemBean> itemBeans) {
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending load when the activity is destroyed.
        presenter.cancelLoad();
    }
}
