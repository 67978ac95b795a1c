/*
 * Runs the feedback form. onCreate wires a three-column grid of feedback types, the text fields
 * and two clickable views, then asks FeedPresenter for the types while a loading prompt shows. The
 * presenter answers through the FeedView callbacks: it fills the grid, shows an empty prompt or a
 * retry prompt, or confirms a submit. A click on the history text opens FeedBackHistoryActivity,
 * and the commit button submits only once a type is picked.
 */
package com.ixrator.mianfei.xiaoshuo.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bytedance.bdtracker.FeedConfigAdapter;
import com.bytedance.bdtracker.FeedPresenter;
import com.ixrator.app.bean.FeedConfigBean;
import com.ixrator.app.bean.FeedConfigItemBean;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.utils.ToastUtils;
import com.teltaza.base.widgets.PromptLayoutHelper;

/** The feedback screen: pick a type, write, submit; "My feedback" opens the history. */
public class FeedActivity extends BaseActivity implements FeedView, FeedConfigAdapter.FeedConfigClickListener {
    private FeedConfigAdapter adapter;
    private FeedPresenter presenter;
    private PromptLayoutHelper prompt;
    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        RecyclerView configView = findViewById(R.id.rv_feed_config);
        // Lays the feedback types out three to a row, so seven types take three rows.
        configView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FeedConfigAdapter(this);
        adapter.setClickListener(this);
        configView.setAdapter(adapter);
        contentView = findViewById(R.id.et_feed_content);
        // The commit button and the history text share this activity as their listener, and
        // onClick tells them apart by view id.
        findViewById(R.id.btn_feed_commit).setOnClickListener(this);
        findViewById(R.id.tv_feed_history).setOnClickListener(this);
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        presenter = new FeedPresenter(this);
        loadConfig();
    }

    /**
     * Used both at start-up and by the error prompt's retry, so each attempt shows the loading
     * prompt again before the presenter is asked.
     */
    private void loadConfig() {
        prompt.showLoading();
        presenter.loadFeedConfig();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_feed_history) {
            startActivity(new Intent(this, FeedBackHistoryActivity.class));
            return;
        }
        // Any click other than the history text ends up here. The selection is read from the
        // adapter, which onItemClick updates, and without a selected type nothing is sent.
        FeedConfigItemBean item = adapter.getSelectedItem();
        if (item == null) {
            ToastUtils.show(getString(R.string.feed_pick_type));
            return;
        }
        prompt.showLoading();
        // The QQ and phone fields are read only at submit time and passed as typed, including
        // empty strings.
        presenter.commitFeed(item.getId(), contentView.getText().toString(),
                ((EditText) findViewById(R.id.et_feed_qq)).getText().toString(),
                ((EditText) findViewById(R.id.et_feed_phone)).getText().toString());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter keeps the selection itself, and onClick later reads it back through
        // getSelectedItem.
        adapter.selectItem(position);
    }

    @Override
    public void hideLoading() {
        prompt.hide();
    }

    @Override
    public void showFeedConfig(FeedConfigBean bean) {
        adapter.setFeedItems(bean.getConfigList());
    }

    @Override
    public void showEmpty() {
        prompt.showPrompt(11, null);
    }

    @Override
    public void showLoadError() {
        // The retry listener reruns loadConfig, so a failed type load can be tried again without
        // leaving the screen.
        prompt.showPrompt(10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConfig();
            }
        });
    }

    @Override
    public void onCommitSuccess() {
        ToastUtils.show(getString(R.string.feed_commit_ok));
        // Only the content text is cleared after success; the picked type and the contact fields
        // stay for a later submit.
        contentView.setText("");
    }
}
