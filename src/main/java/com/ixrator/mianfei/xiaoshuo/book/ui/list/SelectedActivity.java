package com.ixrator.mianfei.xiaoshuo.book.ui.list;

import android.os.Bundle;

import com.ixrator.app.ui.fragment.BookListFragment;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;

/** The boutique (selected books) screen; BookListFragment gives it its own page id. Extras type, chan. */
public class SelectedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_activity);
        Bundle args = new Bundle();
        args.putInt("type", getIntent().getIntExtra("type", 0));
        args.putInt("chan", getIntent().getIntExtra("chan", 0));
        BookListFragment fragment = new BookListFragment();
        fragment.setArguments(args);
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }
}
