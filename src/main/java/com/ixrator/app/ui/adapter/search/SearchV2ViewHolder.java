/*
 * Holds the views of one search home section, chosen by the type passed in: type 1 is a two-column
 * hot-word grid, type 2 a four-column billboard grid, and any other type a history list with a
 * clear control. Only the chosen type's fields are looked up; the others stay null, so callers
 * must read only the fields that match the type they created.
 */
package com.ixrator.app.ui.adapter.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.moduyues.freereader.R;

/**
 * One search home section: 1 hot words, 2 billboard books, otherwise history; only that type's
 * views are looked up.
 */
public class SearchV2ViewHolder extends RecyclerView.ViewHolder {
    public TextView hotTitleView;
    public RecyclerView hotList;
    public View hotContainer;
    public TextView billboardTitleView;
    public RecyclerView billboardList;
    public View billboardContainer;
    public TextView historyTitleView;
    public View clearHistoryView;
    public RecyclerView historyList;

    public SearchV2ViewHolder(@NonNull View itemView, int type) {
        super(itemView);
        // list points at whichever RecyclerView the branch found, so the shared setting at the end
        // applies to it.
        RecyclerView list;
        if (type == 1) {
            hotTitleView = itemView.findViewById(R.id.tv_hot_title);
            hotList = list = itemView.findViewById(R.id.rv_hot);
            hotContainer = itemView.findViewById(R.id.ll_hot);
            list.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        } else if (type == 2) {
            billboardTitleView = itemView.findViewById(R.id.tv_billboard_title);
            billboardList = list = itemView.findViewById(R.id.rv_billboard);
            billboardContainer = itemView.findViewById(R.id.ll_billboard);
            list.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        } else {
            historyTitleView = itemView.findViewById(R.id.tv_history_title);
            clearHistoryView = itemView.findViewById(R.id.tv_clear_history);
            historyList = list = itemView.findViewById(R.id.rv_history);
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
        // Turning off nested scrolling keeps the inner list from taking part in the enclosing
        // list's scrolling.
        list.setNestedScrollingEnabled(false);
    }
}
