/*
 * Shows a list of search-history strings in a RecyclerView, one row per string, each built on
 * SearchKeyWordViewHolder from the history row layout. The list is held as given, so changes to it
 * appear only after the owner notifies the adapter. Every row shares one click listener, which
 * tells rows apart by their tag.
 */
package com.ixrator.app.ui.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.moduyues.freereader.R;

import java.util.List;

/**
 * 搜索历史适配器类
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchKeyWordViewHolder> {
    private Context context;
    private List<String> historyWords;
    private View.OnClickListener clickListener;

    public SearchHistoryAdapter(Context context, List<String> historyWords,
                                View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.historyWords = historyWords;
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public SearchKeyWordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_search_history_result, viewGroup, false);
        return new SearchKeyWordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchKeyWordViewHolder viewHolder, int position) {
        viewHolder.resultContainer.setOnClickListener(clickListener);
        // The tag keeps the raw string, while the label shows it with HTML markup removed:
        // "<b>abc</b>" is tagged whole but displays "abc".
        viewHolder.resultContainer.setTag(historyWords.get(position));
        viewHolder.keywordView.setText(Html.fromHtml(historyWords.get(position)).toString());
    }

    @Override
    public int getItemCount() {
        return historyWords != null && !historyWords.isEmpty() ? historyWords.size() : 0;
    }
}
