/*
 * Lists search suggestions as one combined list, with author keywords first and then matching
 * books, all on SearchKeyWordViewHolder rows. Positions below keywords.size() are authors; the
 * rest index into books after that size is subtracted. Every row uses one shared listener, which
 * tells the kinds apart by tag: an author row holds its name as a String, and a book row holds the
 * SearchKeyWordBean itself.
 */
package com.ixrator.app.ui.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.SearchKeyWordBean;
import com.moduyues.freereader.R;

import java.util.List;

/**
 * 小说关键字适配器类
 */
public class SearchKeyWordAdapter extends RecyclerView.Adapter<SearchKeyWordViewHolder> {
    private Context context;
    private List<SearchKeyWordBean> books;
    private List<String> keywords;
    private View.OnClickListener clickListener;

    public SearchKeyWordAdapter(Context context, List<SearchKeyWordBean> books,
                                View.OnClickListener clickListener, List<String> keywords) {
        super();
        this.context = context;
        this.books = books;
        this.keywords = keywords;
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public SearchKeyWordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_search_result, viewGroup, false);
        return new SearchKeyWordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchKeyWordViewHolder viewHolder, int position) {
        viewHolder.resultContainer.setOnClickListener(clickListener);
        if (!keywords.isEmpty() && position < keywords.size()) {
            viewHolder.keywordView.setText(Html.fromHtml(keywords.get(position)));
            viewHolder.searchIcon.setImageResource(R.mipmap.bg_search_auth);
            viewHolder.typeView.setText("作者");
            // The tag is the keyword with HTML markup stripped, so the listener gets plain author
            // text rather than the marked-up form that is displayed.
            viewHolder.resultContainer.setTag(Html.fromHtml(keywords.get(position)).toString());
        } else {
            // Shifts into the books list: with 2 keywords and 3 books, adapter position 3 becomes
            // books index 1.
            position -= keywords.size();
            viewHolder.keywordView.setText(Html.fromHtml(books.get(position).bookName));
            viewHolder.searchIcon.setImageResource(R.mipmap.bg_search_book);
            viewHolder.typeView.setText("小说");
            viewHolder.resultContainer.setTag(books.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // With 2 keywords and a null books list the count is 2; with 3 books it is 5.
        return keywords.size() + (books != null ? books.size() : 0);
    }
}
