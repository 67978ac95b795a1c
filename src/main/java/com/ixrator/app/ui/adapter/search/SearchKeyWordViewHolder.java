/*
 * Looks up, once per row, the views of a keyword or history row: type label, keyword text, leading
 * icon, divider and clickable container. SearchKeyWordAdapter and SearchHistoryAdapter both bind
 * into it, and in each case the container is what carries the tag and click listener.
 */
package com.ixrator.app.ui.adapter.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.lib.base.widget.XRelativeLayout;
import com.moduyues.freereader.R;

/**
 * 小说关键字View持有类
 */
public class SearchKeyWordViewHolder extends RecyclerView.ViewHolder {
    public TextView typeView;
    public TextView keywordView;
    public ImageView searchIcon;
    public View divider;
    public XRelativeLayout resultContainer;

    public SearchKeyWordViewHolder(@NonNull View itemView) {
        super(itemView);
        searchIcon = itemView.findViewById(R.id.tv_search);
        keywordView = itemView.findViewById(R.id.tv_key_word);
        typeView = itemView.findViewById(R.id.tv_auth_or_book);
        resultContainer = itemView.findViewById(R.id.xrl_result);
        divider = itemView.findViewById(R.id.view_line);
    }
}
