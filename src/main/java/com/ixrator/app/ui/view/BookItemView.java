/*
 * A list row showing one book's name and author. The adapter uses accepts to match it to
 * BookCityItemBean items and bind to fill it. A tap routes to the book through ZdRouter, using the
 * page_id extra both for the BaseData and as the page name.
 */
package com.ixrator.app.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ListViewAdapter;
import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.app.bean.BookCityItemBean;
import com.moduyues.freereader.R;
import com.zzdm.ad.router.BaseData;

import java.util.Map;

/** A list row for one book: its name and author; a tap opens the book's detail page. */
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
    public void bind(Object item, final Map<String, String> extras) {
        // The cast relies on accepts having matched this item first.
        final BookCityItemBean book = (BookCityItemBean) item;
        nameView.setText(book.getName());
        authorView.setText(book.getAuthorName());
        // A new listener is set on every bind, so a recycled row opens the book it now shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // page_id is read at tap time; if it was never put, null is passed on.
                String page = extras.get("page_id");
                ZdRouter.navigate(getContext(), String.valueOf(book.getId()), new BaseData(page), page, 0, "");
            }
        });
    }
}
