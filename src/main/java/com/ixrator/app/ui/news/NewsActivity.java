package com.ixrator.app.ui.news;

import android.os.Bundle;

import com.teltaza.base.ui.activity.BaseActivity;

/** Hosts the news list (NewsListFragment.createView), which nothing in the code opens: the home's entry. */
public class NewsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new NewsListFragment().createView(this));
    }
}
