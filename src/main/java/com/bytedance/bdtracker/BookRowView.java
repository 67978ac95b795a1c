package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixrator.app.bean.BookCityItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A list row for a row of books (a list of BookCityItemBean): their names on one line. */
public class BookRowView extends TextView implements ListViewAdapter.ItemView {
    public BookRowView(Context context) {
        super(context);
    }

    @Override
    public boolean accepts(Object item) {
        return item instanceof List;
    }

    @Override
    public void bind(Object item, Map<String, String> extras) {
        List<String> names = new ArrayList<>();
        for (Object book : (List<?>) item) {
            names.add(((BookCityItemBean) book).getName());
        }
        setText(TextUtils.join(" · ", names));
    }
}
