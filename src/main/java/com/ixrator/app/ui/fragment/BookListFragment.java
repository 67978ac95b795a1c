/*
 * Shows a paged, pull-to-refresh list of book rows, configured from the fragment arguments and
 * filled by a PageLoader that is created again each time the fragment becomes visible.
 * onCreateContent builds the list and adapter before loadArguments writes its extras into that
 * adapter, so that order must hold. The page counter and the items list are shared between the
 * loader calls and showData: page 1 fills the list, and later pages are de-duplicated against it
 * and appended. Error and load-more callbacks step page back so that a retry asks for an earlier
 * page number. The current loader is cancelled when it is replaced and when the view is destroyed.
 */
package com.ixrator.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.bytedance.bdtracker.StatHelper;
import com.bytedance.bdtracker.BookListPresenter;
import com.bytedance.bdtracker.BookRowView;
import com.bytedance.bdtracker.AdapterBuilder;
import com.bytedance.bdtracker.ListViewAdapter;
import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.ui.view.BookItemView;
import com.ixrator.app.ui.view.BookListView;
import com.ixrator.mianfei.xiaoshuo.book.ui.list.SelectedActivity;
import com.ixrator.mianfei.xiaoshuo.read.utils.BookFilterUtils;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.fragment.BaseFragment;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends BaseFragment implements BookListView {

    /**
     * The fragment calls loadPage for load-more, reloadPage for the first page and for retries,
     * and cancelLoad before it drops a loader.
     */
    public interface PageLoader {
        void loadPage(int page);
        void reloadPage(int page, boolean cachedFirst);
        void cancelLoad();
        Object getData();
    }

    /**
     * type and channel come from the argument keys type and chan and are handed to each new
     * BookListPresenter.
     */
    private int adSite, type, channel;
    private String pageId, pageChannel, parentId, channelName;
    private BookListFragment.PageLoader pageLoader;
    /**
     * Rows gathered across all loaded pages; loadFirstPage, showEmpty and showError clear it.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * One-based number of the last page requested; onLoadMore raises it, while showError and
     * setLoadMoreState lower it, but never below 1.
     */
    private int page = 1;
    private ListViewAdapter adapter;
    private ListView listView;
    private PullToRefreshLayout refreshLayout;
    protected PromptLayoutHelper loadPromptHelper;

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreateContent(@Nullable Bundle savedInstanceState) {
        // setupListView runs first because loadArguments calls putExtra on the adapter it creates.
        setupListView(setContentView(R.layout.book_list_fragment));
        loadArguments();
    }

    private void setupListView(View contentView) {
        initRefreshLayout();
        listView = contentView.findViewById(R.id.list_view);
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    private void loadArguments() {
        type = getArguments().getInt("type");
        adSite = getArguments().getInt("adSite");
        channel = getArguments().getInt("chan");
        parentId = getArguments().getString("parentId");
        int modelId = getArguments().getInt("model_id");
        pageChannel = getArguments().getString("page_channel");
        adapter.putExtra("parentId", parentId);
        adapter.putExtra("model_id", modelId + "");
        adapter.putExtra("page_channel", pageChannel);
        // A SelectedActivity host decides the page id before model_id is looked at. Otherwise
        // model_id 8 picks one id and any other value picks another. The same id goes to the
        // adapter and to pageId, which showData tracks.
        if (getActivity() instanceof SelectedActivity) {
            adapter.putExtra("page_id", "book_city_boutique");
            pageId = "book_city_boutique";
        } else {
            if (modelId == 8) {
                adapter.putExtra("page_id", "book_city_finish");
                pageId = "book_city_finish";
            } else {
                adapter.putExtra("page_id", "book_city_new_book");
                pageId = "book_city_new_book";
            }
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visible, boolean firstChange) {
        super.onUserVisibleChanged(visible, firstChange);
        // Each time the fragment becomes visible, the previous loader is cancelled and a new
        // presenter, given this fragment as its view, reloads page 1 behind the loading prompt.
        if (visible) {
            if (pageLoader != null) {
                pageLoader.cancelLoad();
            }
            pageLoader = new BookListPresenter(getActivity(), this, type, channel);
            showLoading();
            loadFirstPage();
        }
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public void onItemsUpdated(Object source, boolean clearExist) {}

    private ListViewAdapter createAdapter() {
        return new AdapterBuilder()
                .addHolder(BookItemView.class)
                .addHolder(BookRowView.class)
                .build(getActivity());
    }

    private void initRefreshLayout() {
        setRefreshLayout((PullToRefreshLayout) findView(com.zzdm.ad.R.id.pull_layout));
    }

    protected void setRefreshLayout(PullToRefreshLayout refreshLayout) {
        // A layout without the pull view returns here, leaving refreshLayout unset and attaching
        // no listener.
        if (refreshLayout == null) {
            return;
        }
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page number is raised before the request; setLoadMoreState(1) lowers it
                // again if loading fails.
                pageLoader.loadPage(++page);
            }
        });
    }

    protected void loadFirstPage() {
        // Items are cleared and page reset before the request, so the reply takes the page-1
        // branch in showData and replaces the list instead of appending.
        items.clear();
        page = 1;
        pageLoader.reloadPage(page, false);
    }

    protected PromptLayoutHelper getLoadPromptHelper() {
        // The prompt view is looked up on every call, but it is only used to build the helper the
        // first time; later calls reuse the cached helper.
        View rootView = findView(com.zzdm.ad.R.id.load_prompt_layout);
        if (loadPromptHelper == null) {
            loadPromptHelper = new PromptLayoutHelper(rootView);
        }
        return loadPromptHelper;
    }

    @Override
    public void showData(List<Object> bookItems) {
        if (bookItems != null) {
            // Example: after loadFirstPage, page is 1, so a 20-row reply fills the empty list and
            // the page id is tracked. After two load-mores, page is 3, and only rows not already
            // in items are appended.
            if (page == 1) {
                items.addAll(bookItems);
                StatHelper.trackPage(pageId);
            } else {
                List<Object> books = BookFilterUtils.removeDuplicateCityItems(items, bookItems);
                items.addAll(books);
            }
            adapter.setData(items);
        }
    }

    @Override
    public void showLoading() {
        getLoadPromptHelper().showLoading();
    }

    @Override
    public void dismissLoading() {
        getLoadPromptHelper().hide();
    }

    @Override
    public void showEmpty() {
        // Emptying items means the next reply is not joined to stale rows.
        items.clear();
        getLoadPromptHelper().showPrompt(11, null);
    }

    @Override
    public void showError() {
        items.clear();
        // A failure at page 3 leaves page at 2, so the retry below reloads page 2 into the now
        // empty items through the append branch of showData.
        if (page > 1) {
            page --;
        }
        getLoadPromptHelper().showPrompt(10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                pageLoader.reloadPage(page, false);
            }
        });
    }

    @Override
    public void setRefreshState(int state) {
        refreshLayout.refreshFinish(state);
    }

    @Override
    public void setLoadMoreState(int state) {
        // Only state 1 steps page back, and never below 1. For example, a load-more that raised
        // page to 4 and reports state 1 returns it to 3, so the next pull asks for page 4 again.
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
        return channelName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before the fragment was ever visible, when no
        // loader has been created.
        if (pageLoader != null) {
            pageLoader.cancelLoad();
        }
    }
}
