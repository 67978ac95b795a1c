package com.ixrator.mianfei.xiaoshuo.book.ui.list;

import com.teltaza.base.ui.activity.BaseActivity;

/** The boutique (selected books) screen; BookListFragment gives it its own page id. */
public class SelectedActivity extends BaseActivity {
}
