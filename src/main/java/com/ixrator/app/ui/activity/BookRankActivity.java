package com.ixrator.app.ui.activity;

import android.os.Bundle;

import com.ixrator.app.ui.fragment.BookRankFragment;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;

/** Hosts one BookRankFragment for the extras rankId (long) and rankFrequency. */
public class BookRankActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_activity);
        Bundle args = new Bundle();
        args.putLong("rankId", getIntent().getLongExtra("rankId", 9001));
        args.putString("rankFrequency", getIntent().getStringExtra("rankFrequency"));
        BookRankFragment fragment = new BookRankFragment();
        fragment.setArguments(args);
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }
}
