/*
 * Shows one rank's books in a pull-to-refresh list, paged by the field page. onCreateContent reads
 * rankId and rankFrequency from the arguments, hands them and a page id to the adapter as extras,
 * and asks BookRankPresenter for the first page. Refresh resets page to 1 and load-more advances
 * it before asking the presenter. showData then replaces the items on page 1 and appends filtered
 * rows otherwise. setLoadMoreState with state 1 steps page back, so the next load-more asks for
 * the same page again.
 */
package com.ixrator.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bytedance.bdtracker.AdapterBuilder;
import com.bytedance.bdtracker.BookRankPresenter;
import com.bytedance.bdtracker.ListViewAdapter;
import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.ui.view.BookListView;
import com.ixrator.app.ui.view.RankItemView;
import com.ixrator.mianfei.xiaoshuo.read.utils.BookFilterUtils;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.fragment.BaseFragment;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** One rank's list (arguments rankId, rankFrequency): pull down refreshes, pull up loads the next page. */
public class BookRankFragment extends BaseFragment implements BookListView {

    /**
     * The calls this fragment makes on its presenter.
     */
    public interface RankPresenter {
        void loadPage(int pageIndex);

        void cancelLoad();

        void loadRank(long categoryId, int pageIndex, boolean withHeader);

        Object getData();
    }

    /**
     * All rows shown so far; the adapter is given this same list after every change.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * The 1-based page of the latest request. The refresh, load-more, retry and showData paths all
     * read or change it.
     */
    private int page = 1;
    private RankPresenter presenter;
    private ListViewAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private PromptLayoutHelper prompt;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        View content = setContentView(R.layout.book_list_fragment);
        long rankId = getArguments().getLong("rankId");
        // Rows are built by RankItemView; the extras put below name the page and the rank.
        adapter = new AdapterBuilder().addHolder(RankItemView.class).build(getActivity());
        adapter.putExtra("page_id", "book_rank");
        adapter.putExtra("rankId", String.valueOf(rankId));
        adapter.putExtra("rankFrequency", getArguments().getString("rankFrequency"));
        ((ListView) content.findViewById(R.id.list_view)).setAdapter(adapter);
        prompt = new PromptLayoutHelper(content.findViewById(R.id.load_prompt_layout));
        refreshLayout = content.findViewById(R.id.pull_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                presenter.loadPage(page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pre-increment: page advances before the call, so from page 1 this asks for page
                // 2.
                presenter.loadPage(++page);
            }
        });
        presenter = new BookRankPresenter(getActivity(), this);
        // The first load goes through loadRank with page 1 and no header; later pages use
        // loadPage.
        presenter.loadRank(rankId, 1, false);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onItemsUpdated(Object source, boolean clearExist) {
    }

    @Override
    public void showData(List<Object> list) {
        // Page 1 replaces the list. Later pages append only what
        // BookFilterUtils.removeDuplicateRankItems returns for the existing items and the new
        // list.
        if (page == 1) {
            items.clear();
            items.addAll(list);
        } else {
            items.addAll(BookFilterUtils.removeDuplicateRankItems(items, list));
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
        // Retry reloads the current page rather than starting over at page 1.
        prompt.showPrompt(10, v -> {
            showLoading();
            presenter.loadPage(page);
        });
    }

    @Override
    public void setRefreshState(int state) {
        refreshLayout.refreshFinish(state);
    }

    @Override
    public void setLoadMoreState(int state) {
        // Example: a load-more asked for page 3 and reports state 1, so page drops back to 2 and
        // the next pull asks for 3 again. Page never goes below 1.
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
    public void onDestroyView() {
        super.onDestroyView();
        // In-flight loads are cancelled once the view is gone, because their callbacks update the
        // adapter and prompt.
        presenter.cancelLoad();
    }
}
