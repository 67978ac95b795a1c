/*
 * Holds the views of one search result row for each of three layouts, chosen by the view type
 * passed from SearchResultAdapter: 102 for an author row, 104 for a recommendation row, and
 * anything else for a book row. Only the fields for the chosen layout are assigned and the rest
 * stay null. titleView points at a different view id depending on the layout.
 */
package com.ixrator.app.ui.adapter.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.lib.base.widget.XLinearLayout;
import com.ixrator.lib.base.widget.XRelativeLayout;
import com.moduyues.freereader.R;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView descView;
    public TextView authorView;
    public TextView scoreView;
    public TextView wordCountView;
    public TextView categoryView;
    public ImageView coverView;
    public XRelativeLayout searchContainer;
    public XLinearLayout authContainer;
    public View topLine;
    public RecyclerView recommendList;

    public SearchResultViewHolder(@NonNull View itemView, int type) {
        super(itemView);
        if (type == 102) {
            titleView = itemView.findViewById(R.id.tv_author);
            descView = itemView.findViewById(R.id.tv_count);
            authContainer = itemView.findViewById(R.id.xll_auth);
        } else if (type == 104) {
            titleView = itemView.findViewById(R.id.tv_author);
            recommendList = itemView.findViewById(R.id.rv_rm_book);
            // The recommendation grid has four columns. With nested scrolling off it moves with
            // the outer list instead of scrolling on its own, and fixed size tells RecyclerView
            // that item changes do not alter the grid's own size.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 4);
            recommendList.setLayoutManager(gridLayoutManager);
            recommendList.setHasFixedSize(true);
            recommendList.setNestedScrollingEnabled(false);
        } else {
            coverView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_book_name);
            descView = itemView.findViewById(R.id.tv_desc);
            authorView = itemView.findViewById(R.id.tv_author);
            scoreView = itemView.findViewById(R.id.tv_fen);
            wordCountView = itemView.findViewById(R.id.tv_zi);
            categoryView = itemView.findViewById(R.id.tv_title);
            searchContainer = itemView.findViewById(R.id.xrl_search);
            topLine = itemView.findViewById(R.id.view_top);
        }

    }
}
