package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.SearchResultPresenter;
import com.bytedance.bdtracker.SearchV2Presenter;
import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.app.bean.SearchBean;
import com.ixrator.app.bean.SearchCountBean;
import com.ixrator.app.bean.SearchKeyWordBean;
import com.ixrator.app.bean.SearchRecommdBookListBean;
import com.ixrator.app.bean.SearchResuleBean;
import com.ixrator.app.bean.SearchResultBean;
import com.ixrator.app.bean.SearchResultListBean;
import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;
import com.ixrator.app.common.data.DataCacheManager;
import com.ixrator.app.ui.adapter.search.SearchKeyWordAdapter;
import com.ixrator.app.ui.adapter.search.SearchResultAdapter;
import com.ixrator.app.ui.adapter.search.SearchV2Adapter;
import com.ixrator.app.ui.view.SearchResultView;
import com.ixrator.app.ui.view.SearchV2View;
import com.ixrator.mianfei.xiaoshuo.read.utils.AndroidUtils;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.utils.ObjectCacheUtils;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout;
import com.zzdm.ad.router.BaseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search screen: the home (hot words, billboard books, history), suggestions while typing,
 * and the results of a keyword or an author, paged.
 */
public class SearchActivity extends BaseActivity implements SearchV2View, SearchResultView {
    private static final int HOME = 0, SUGGEST = 1, RESULT = 2;
    private static final String HISTORY_KEY = "search_history";

    private int mode = HOME;
    private String keyword;
    private boolean authorSearch;
    private int cursor;
    private boolean loading;
    private final List<Object> items = new ArrayList<>();
    private ArrayList<String> history;
    private EditText searchView;
    private RecyclerView listView;
    private PullToRefreshLayout pullLayout;
    private PromptLayoutHelper prompt;
    private SearchV2Presenter searchPresenter;
    private SearchResultPresenter result;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchView = findViewById(R.id.et_search);
        listView = findViewById(R.id.rv_search);
        listView.setLayoutManager(new LinearLayoutManager(this));
        pullLayout = findViewById(R.id.pull_layout);
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        Object saved = ObjectCacheUtils.readObject(this, HISTORY_KEY);
        history = saved instanceof ArrayList ? (ArrayList<String>) saved : new ArrayList<String>();
        pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                layout.refreshFinish(0);
                reload();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                if (mode != RESULT) {
                    layout.loadMoreFinish(0);
                    return;
                }
                cursor++;
                loadPage();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                prompt.hide();
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mode = HOME;
                    renderHome();
                } else {
                    mode = SUGGEST;
                    searchPresenter.searchByKeyword(s.toString().trim(), 1);
                }
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString());
                return true;
            }
        });
        findViewById(R.id.tv_search_go).setOnClickListener(this);
        searchPresenter = new SearchV2Presenter(this);
        searchPresenter.loadMoreSearch();
    }

    /** A blank query is refused: nothing is searched, kept or reported. */
    private void search(String word) {
        if (TextUtils.isEmpty(word.trim())) {
            return;
        }
        keyword = word.trim();
        history.remove(keyword);
        history.add(0, keyword);
        ObjectCacheUtils.saveObject(this, HISTORY_KEY, history);
        searchPresenter.reportSearchCounts(Collections.singletonList(new SearchCountBean(keyword, 1)));
        authorSearch = false;
        startResults();
    }

    private void searchAuthor(String name) {
        keyword = name;
        authorSearch = true;
        startResults();
    }

    private void startResults() {
        mode = RESULT;
        cursor = 1;
        if (result != null) {
            result.cancelRequests();
        }
        result = new SearchResultPresenter(this);
        loadPage();
    }

    private void loadPage() {
        if (authorSearch) {
            result.searchAuthResults(keyword, cursor);
        } else {
            result.searchResults(keyword, cursor, 1);
        }
    }

    private void reload() {
        if (mode == RESULT) {
            startResults();
        } else if (mode == HOME) {
            searchPresenter.loadMoreSearch();
        } else {
            searchPresenter.searchByKeyword(searchView.getText().toString().trim(), 1);
        }
    }

    private void renderHome() {
        if (mode != HOME) {
            return;
        }
        DataCacheManager cache = DataCacheManager.getInstance();
        List<SearchBean> sections = new ArrayList<>();
        if (cache.getSearchV2MoreListBean() != null) {
            sections.add(new SearchBean(1, cache.getSearchV2MoreListBean(), null, null));
        }
        if (cache.getSearchV2ListBean() != null) {
            sections.add(new SearchBean(2, null, cache.getSearchV2ListBean(), null));
        }
        sections.add(new SearchBean(3, null, null, history));
        listView.setAdapter(new SearchV2Adapter(this, sections, this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_go) {
            search(searchView.getText().toString());
            return;
        }
        if (v.getId() == R.id.tv_clear_history) {
            history.clear();
            ObjectCacheUtils.saveObject(this, HISTORY_KEY, history);
            renderHome();
            return;
        }
        Object tag = v.getTag(com.zzdm.ad.R.id.tag_item) != null ? v.getTag(com.zzdm.ad.R.id.tag_item) : v.getTag();
        if (tag instanceof SearchKeyWordBean) {
            search(((SearchKeyWordBean) tag).bookName);
        } else if (tag instanceof String) {
            if (mode == HOME) {
                search((String) tag);
            } else {
                searchAuthor((String) tag);
            }
        } else if (tag instanceof Number) {
            ZdRouter.navigate(this, String.valueOf(tag), new BaseData("search"), "search", 0, "");
        }
    }

    @Override
    public void showLoading() {
        loading = true;
        prompt.showLoading();
    }

    /** Hides the loading only, so an empty or error prompt shown before it stays. */
    @Override
    public void dismissLoading() {
        if (loading) {
            loading = false;
            prompt.hide();
        }
    }

    @Override
    public void showEmpty() {
        if (mode == RESULT && cursor > 1) {
            pullLayout.setHasMoreData(false);
            pullLayout.loadMoreFinish(0);
        } else if (mode == HOME) {
            renderHome();
        } else {
            loading = false;
            prompt.showPrompt(11, null);
        }
    }

    @Override
    public void showNetError() {
        if (mode == RESULT && cursor > 1) {
            cursor--;
            pullLayout.loadMoreFinish(1);
            return;
        }
        loading = false;
        prompt.showPrompt(10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt.hide();
                reload();
            }
        });
    }

    @Override
    public void showSearchMore(SearchV2MoreListBean bean) {
        renderHome();
    }

    @Override
    public void showSearchV2(SearchV2ListBean bean) {
        renderHome();
    }

    @Override
    public void showSearchResult(SearchResuleBean bean) {
        if (mode == SUGGEST) {
            listView.setAdapter(new SearchKeyWordAdapter(this, bean.getBooks(), this, bean.getKeywords()));
        }
    }

    @Override
    public void showSearchResult(SearchResultListBean bean) {
        if (cursor > 1) {
            if (bean.getCommentList().isEmpty()) {
                pullLayout.setHasMoreData(false);
            }
            items.addAll(bean.getCommentList());
            listView.getAdapter().notifyDataSetChanged();
            pullLayout.loadMoreFinish(0);
            return;
        }
        items.clear();
        if (!authorSearch && bean.getAuthList() != null) {
            items.addAll(bean.getAuthList());
        }
        items.addAll(bean.getCommentList());
        pullLayout.setHasMoreData(true);
        listView.setAdapter(new SearchResultAdapter(this, this, items, keyword));
        if (items.isEmpty()) {
            showEmpty();
        }
    }

    @Override
    public void showRecommendBooks(SearchRecommdBookListBean bean) {
        SearchResultBean block = new SearchResultBean();
        block.setType(103);
        block.setRandom(AndroidUtils.randomInt(50, 100));
        block.setSearchRecommdBookBeans(bean.getBookList());
        items.add(block);
        listView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchPresenter.cancelRequests();
        if (result != null) {
            result.cancelRequests();
        }
    }
}
