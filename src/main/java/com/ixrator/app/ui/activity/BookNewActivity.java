/*
 * Lists new books by name under a header line that joins the site's book names, using a plain
 * ArrayAdapter of strings. onCreate adds the header before it sets the adapter, wires the pull
 * gestures, then creates the presenter and asks for page 1 with loadHeaders. The presenter answers
 * with showSites for the header and with showBooks for the rows plus the next page number, and
 * that number decides whether a pull-up sends any request. Refresh, the error retry and the first
 * load all restart from page 1.
 */
package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.BookNewPresenter;
import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookNewHeaderBean;
import com.ixrator.app.bean.BookSiteBean;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** The new-books list under the site's books; pull up loads the next page. */
public class BookNewActivity extends BaseActivity implements BookNewPresenter.BookNewView {
    private BookNewPresenter presenter;
    private ArrayAdapter<String> adapter;
    private TextView sitesView;
    private PullToRefreshLayout refreshLayout;
    private PromptLayoutHelper prompt;
    /**
     * Next page to request, where -1 means there is none; it stays -1 until the first showBooks
     * sets it.
     */
    private int nextPage = -1;
    /** An empty or error prompt is up: the presenter's hideLoading, which follows it, leaves it. */
    private boolean prompted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_fragment);
        ListView listView = findViewById(R.id.list_view);
        sitesView = new TextView(this);
        sitesView.setId(R.id.tv_sites);
        // The header is added before setAdapter, the order ListView needs on older platform
        // versions.
        listView.addHeaderView(sitesView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        refreshLayout = findViewById(R.id.pull_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadHeaders(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // When no next page is known, the load-more spinner closes at once with state 2
                // and nothing is requested.
                if (nextPage == -1) {
                    refreshLayout.loadMoreFinish(2);
                } else {
                    presenter.loadHeaders(nextPage);
                }
            }
        });
        presenter = new BookNewPresenter(this);
        presenter.loadHeaders(1);
    }

    @Override
    public void showSites(BookSiteBean bean) {
        List<String> names = new ArrayList<>();
        for (BookCityItemBean book : bean.getList()) {
            names.add(book.getName());
        }
        // Joins the names in list order with the 、 separator, so [A, B] gives "A、B" and an empty
        // list gives an empty header.
        sitesView.setText(TextUtils.join("、", names));
    }

    @Override
    public void showBooks(List<BookNewHeaderBean> books, int nextPage) {
        this.nextPage = nextPage;
        // Each call replaces the rows instead of appending, so after a load-more only that page's
        // books are listed.
        adapter.clear();
        for (BookNewHeaderBean book : books) {
            adapter.add(book.getName());
        }
    }

    @Override
    public void showLoading() {
        // Clearing the flag here lets the hideLoading of the new load remove the overlay again.
        prompted = false;
        prompt.showLoading();
    }

    @Override
    public void hideLoading() {
        if (!prompted) {
            prompt.hide();
        }
    }

    @Override
    public void setRefreshState(int code) {
        refreshLayout.refreshFinish(code);
    }

    @Override
    public void setLoadMoreState(int code) {
        refreshLayout.loadMoreFinish(code);
    }

    @Override
    public void showEmpty() {
        prompted = true;
        prompt.showPrompt(11, null);
    }

    @Override
    public void showError() {
        prompted = true;
        // The retry restarts from page 1 behind the loading overlay, whichever page failed.
        prompt.showPrompt(10, v -> {
            showLoading();
            presenter.loadHeaders(1);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's work when the activity is destroyed.
        presenter.cancel();
    }
}
