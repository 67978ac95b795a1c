/*
 * Lists the books of one category by name, and a horizontal strip of its sub-categories narrows
 * that list. The CategoryBean from the intent supplies the id, the first tag and the
 * sub-categories; tapping a sub-category swaps tag and subId and reloads page 1. Every request
 * goes through load, which records the page before calling the presenter, so showBooks can tell a
 * first page from a later one. The books list keeps the beans in display order, and the list's
 * click handler indexes into it by position.
 */
package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.bdtracker.CategoryBookPresenter;
import com.bytedance.bdtracker.NewCategoryAdapter;
import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.app.bean.CategoryBookBean;
import com.ixrator.app.bean.CategoryBookListBean;
import com.ixrator.mianfei.xiaoshuo.read.utils.BookFilterUtils;
import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout;
import com.zzdm.ad.router.BaseData;

import java.util.ArrayList;
import java.util.List;

/** A category's books (extra category), or one of its sub-categories' once tapped; pull up pages. */
public class CategoryBookActivity extends BaseActivity implements CategoryBookPresenter.CategoryBookView {
    private final List<Object> books = new ArrayList<>();
    private CategoryBean category;
    private CategoryBookPresenter presenter;
    private ArrayAdapter<String> adapter;
    private PullToRefreshLayout refreshLayout;
    private PromptLayoutHelper prompt;
    /** An empty or error prompt is up: the presenter's hideLoading, which follows it, leaves it. */
    private boolean prompted;
    private String tag;
    /**
     * Sub-category id sent with every load; it is 0 until a sub-category is tapped.
     */
    private int subId;
    /**
     * Page of the latest request; showBooks, load-more and the error retry all read it.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_book);
        // The category extra is required: every later use of category reads it.
        category = (CategoryBean) getIntent().getSerializableExtra("category");
        tag = category.getName();
        NewCategoryAdapter subAdapter = new NewCategoryAdapter(this);
        subAdapter.setItems(category.getSubCategories());
        subAdapter.setOnItemClickListener((sub, position) -> {
            tag = sub.getName();
            // Sub-category ids arrive as strings and have to parse as ints, or the tap throws.
            subId = Integer.parseInt(sub.getId());
            showLoading();
            load(1);
        });
        RecyclerView subView = findViewById(R.id.rv_sub);
        subView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        subView.setAdapter(subAdapter);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> ZdRouter.navigate(this,
                String.valueOf(((CategoryBookBean) books.get(position)).getBookId()), new BaseData("分类"), "CLASS", 19, ""));
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        refreshLayout = findViewById(R.id.pull_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                load(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Asks for the page after the current one; showBooks lowers page again if that
                // page comes back empty.
                load(page + 1);
            }
        });
        presenter = new CategoryBookPresenter(this);
        load(1);
    }

    private void load(int page) {
        // The page is stored before the request so the response is handled for the page it
        // answers.
        this.page = page;
        presenter.loadBooks(Integer.parseInt(category.getId()), subId, 0, page, tag, 0, 0);
    }

    @Override
    public void showBooks(CategoryBookListBean bookListBean) {
        List<Object> list = new ArrayList<Object>(bookListBean.getList());
        // Page 1 replaces every book and closes the refresh spinner with 0; an empty first page
        // brings up the empty prompt.
        if (page == 1) {
            books.clear();
            books.addAll(list);
            refreshLayout.refreshFinish(0);
            // Reset so that a first page with books lets the following hideLoading remove the
            // overlay.
            prompted = false;
            if (books.isEmpty()) {
                showEmpty();
            }
        } else if (list.isEmpty()) {
            page--;
            refreshLayout.loadMoreFinish(2);
        } else {
            // Later pages append only what BookFilterUtils.removeDuplicateCategoryBooks returns
            // for the held books and the new list.
            books.addAll(BookFilterUtils.removeDuplicateCategoryBooks(books, list));
            refreshLayout.loadMoreFinish(0);
        }
        // The rows are rebuilt from all of books each time, so 20 held books plus 10 new ones give
        // 30 names.
        adapter.clear();
        for (Object book : books) {
            adapter.add(((CategoryBookBean) book).getBookName());
        }
    }

    @Override
    public void hideProgress() {
        // Closes both spinners, whichever gesture started the load.
        refreshLayout.refreshFinish(0);
        refreshLayout.loadMoreFinish(0);
    }

    @Override
    public void showLoading() {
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
    public void showLoadError() {
        prompted = true;
        prompt.showPrompt(10, v -> {
            showLoading();
            // The retry asks for the failed page again, so a failed page 3 is requested as page 3.
            load(page);
        });
        hideProgress();
    }

    @Override
    public void showEmpty() {
        prompted = true;
        prompt.showPrompt(11, null);
    }
}
