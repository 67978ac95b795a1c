package com.ixrator.app.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ListViewAdapter;
import com.ixrator.app.bean.BookCityItemBean;
import com.moduyues.freereader.R;

import java.util.Map;

/** A list row for one book: its name and author. */
public class BookItemView extends LinearLayout implements ListViewAdapter.ItemView {
    private final TextView nameView;
    private final TextView authorView;

    public BookItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.book_list_item, this);
        nameView = findViewById(R.id.tv_name);
        authorView = findViewById(R.id.tv_author);
    }

    @Override
    public boolean accepts(Object item) {
        return item instanceof BookCityItemBean;
    }

    @Override
    public void bind(Object item, Map<String, String> extras) {
        BookCityItemBean book = (BookCityItemBean) item;
        nameView.setText(book.getName());
        authorView.setText(book.getAuthorName());
    }
}
