/*
 * Builds the book city in one ListView: a four-column menu grid as header, the module rows in the
 * middle and a vertical columns list as footer. onCreate assembles the views and calls load, which
 * fetches the page on an I/O worker and hands the reply to show on the main thread. show fills all
 * three parts and records each module's book ids in the shared BookIdCache. The observer is kept
 * so onDestroy can dispose it.
 */
package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.bytedance.bdtracker.AdapterBuilder;
import com.bytedance.bdtracker.BookCityMenuAdapter;
import com.bytedance.bdtracker.BookIdCache;
import com.bytedance.bdtracker.ListViewAdapter;
import com.bytedance.bdtracker.UiSchedulers;
import com.bytedance.bdtracker.WorkerSchedulers;
import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.app.bean.BookChildColumnsBean;
import com.ixrator.app.bean.BookCityBean;
import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookCityModuleBean;
import com.ixrator.app.bean.BookNBean;
import com.ixrator.app.common.data.request.bookcity.BookCityReq;
import com.ixrator.app.ui.view.BookNLineView;
import com.ixrator.app.ui.view.ColumnsAdapter;
import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.zzdm.ad.router.BaseData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * The book city: menu icons, one BookNLineView per module, then the columns. Extra page_channel.
 */
public class BookCityActivity extends BaseActivity {
    private String pageChannel;
    private ListViewAdapter adapter;
    private PromptLayoutHelper prompt;
    private RecyclerView menuView;
    private RecyclerView columnsView;
    private DisposableObserver<ApiResponse<BookCityBean>> observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_city);
        pageChannel = getIntent().getStringExtra("page_channel");
        ListView listView = findViewById(R.id.list_view);
        menuView = new RecyclerView(this);
        menuView.setLayoutManager(new GridLayoutManager(this, 4));
        // Header and footer are added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(menuView);
        columnsView = new RecyclerView(this);
        columnsView.setLayoutManager(new LinearLayoutManager(this));
        listView.addFooterView(columnsView);
        adapter = new AdapterBuilder().addHolder(BookNLineView.class).build(this);
        adapter.putExtra("page_id", "book_city");
        adapter.putExtra("page_channel", pageChannel);
        listView.setAdapter(adapter);
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        load();
    }

    private void load() {
        prompt.showLoading();
        // Each call builds a fresh observer, and the field keeps only the latest one, which
        // onDestroy disposes.
        observer = new DisposableObserver<ApiResponse<BookCityBean>>() {
            @Override
            public void onNext(ApiResponse<BookCityBean> response) {
                // Both a status of 1 and a body are needed; anything else shows code 11 without a
                // retry. A transport error instead shows code 10 with a retry that calls load
                // again.
                if (response.status == 1 && response.data != null) {
                    prompt.hide();
                    show(response.data);
                } else {
                    prompt.showPrompt(11, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                prompt.showPrompt(10, v -> load());
            }

            @Override
            public void onComplete() {
            }
        };
        // Work runs on the I/O scheduler and callbacks on the main thread, so the observer may
        // touch views.
        new ApiCall.Builder<BookCityBean>().request(new BookCityReq())
                .responseType(BookCityBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(observer);
    }

    private void show(BookCityBean data) {
        menuView.setAdapter(new BookCityMenuAdapter(this, data.getMenus(), null));
        ColumnsAdapter columnsAdapter = new ColumnsAdapter();
        columnsAdapter.setSectionInfo(pageChannel, 0);
        columnsAdapter.setData(data.getColumns(), this, this, 4, "book_city", pageChannel);
        columnsView.setAdapter(columnsAdapter);
        // The modules' "switch" reads the ids shown per module type from this cache.
        SparseArray<SparseArray<List<Long>>> cache = BookIdCache.getInstance().getIdCache();
        // Example: a module of type 3 with id "12" whose child columns hold books 5, 6 and 7
        // stores [5, 6, 7] under cache[3][12]. This replaces any list from an earlier load.
        for (BookNBean row : data.getModules()) {
            BookCityModuleBean module = row.getBookCityModuleBean();
            // The inner map for a type is made once, then shared by every module of that type.
            if (cache.get(module.getType()) == null) {
                cache.put(module.getType(), new SparseArray<List<Long>>());
            }
            List<Long> ids = new ArrayList<>();
            for (BookChildColumnsBean column : module.getChildColumns()) {
                for (BookCityItemBean book : column.getBooks()) {
                    ids.add(book.getId());
                }
            }
            // The module id must be a decimal integer string, otherwise Integer.parseInt throws
            // NumberFormatException.
            cache.get(module.getType()).put(Integer.parseInt(module.getId()), ids);
        }
        // Rows are the modules in server order, widened to Object for the adapter.
        adapter.setData(new ArrayList<Object>(data.getModules()));
    }

    /** A column's book cell: open the book. */
    @Override
    public void onClick(View v) {
        // The tag set on the tapped cell is read as a string id for the router, along with this
        // page's labels.
        ZdRouter.navigate(this, String.valueOf(v.getTag()), new BaseData("书城"), "BOOKSTORE", "columns", 999);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a late reply from touching this destroyed page's views.
        observer.dispose();
    }
}
