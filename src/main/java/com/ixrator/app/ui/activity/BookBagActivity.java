/*
 * Shows the bag's finished books as a list of BookItemView rows. The loading prompt shows first,
 * then the presenter fetches and calls back onLoadFailed or showBagComplete on this view.
 */
package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bytedance.bdtracker.AdapterBuilder;
import com.bytedance.bdtracker.BookBagPresenter;
import com.bytedance.bdtracker.ListViewAdapter;
import com.ixrator.app.bean.BookBagCompleteBean;
import com.ixrator.app.ui.view.BookItemView;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;

import java.util.ArrayList;

/** The bag's finished books. */
public class BookBagActivity extends BaseActivity implements BookBagPresenter.BookBagView {
    private ListViewAdapter adapter;
    private PromptLayoutHelper prompt;
    private BookBagPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_fragment);
        adapter = new AdapterBuilder().addHolder(BookItemView.class).build(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        prompt.showLoading();
        presenter = new BookBagPresenter(this);
        presenter.fetchBagComplete();
    }

    @Override
    public void onLoadFailed() {
        // Code 10 comes with a retry handler that shows loading again and refetches through the
        // same presenter.
        prompt.showPrompt(10, v -> {
            prompt.showLoading();
            presenter.fetchBagComplete();
        });
    }

    /** data is null when the server answered with a failed status. */
    @Override
    public void showBagComplete(BookBagCompleteBean data) {
        if (data == null) {
            // No retry handler here, unlike onLoadFailed.
            prompt.showPrompt(11, null);
            return;
        }
        prompt.hide();
        // Copied so the element type widens to Object for the adapter; each call replaces the rows
        // shown.
        adapter.setData(new ArrayList<Object>(data.getList()));
    }
}
