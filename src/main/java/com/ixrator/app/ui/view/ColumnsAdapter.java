/*
 * Lists second-level columns, one row per column, where each row holds its own grid of books.
 * setData stores the columns, context, click listener, item limit and page ids and refreshes the
 * list. setSectionInfo stores the tab title and id without a refresh, so only rows bound after it
 * get the new values. Binding a row creates a new BookRowAdapter for that column's books and puts
 * it in the row's grid, whose first cell fills a whole line.
 */
package com.ixrator.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.BookChildColumnsBean;
import com.moduyues.freereader.R;

import java.util.List;

/**
 * 二级分栏
 */

public class ColumnsAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<BookChildColumnsBean> columns;
    private View.OnClickListener clickListener;
    private int itemLimit;
    private String pageId;
    private String pageChannel;
    private int tabId;
    private String tabTitle;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ColumnHolder instances from
        // inflateHolder.
        bindHolder((ColumnHolder) holder,position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    /**
     * context and the other fields are read in bindHolder, so setData has to run before rows are
     * bound.
     */
    public void setData(List<BookChildColumnsBean> columns,Context context, View.OnClickListener clickListener,int itemLimit,String pageId,String pageChannel){
        this.columns  = columns;
        this.context = context;
        this.clickListener = clickListener;
        this.itemLimit = itemLimit;
        this.pageId = pageId;
        this.pageChannel = pageChannel;
        notifyDataSetChanged();
    }

    /**
     * No notify call is made here, so rows already on screen keep the old title and id until they
     * are bound again.
     */
    public void setSectionInfo(String tabTitle,int tabId){
        this.tabTitle = tabTitle;
        this.tabId = tabId;
    }

    @NonNull
    public ColumnHolder inflateHolder(@NonNull ViewGroup parent, int viewType){
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_column_more,parent,false);
        return new ColumnHolder(view);
    }

    public void bindHolder(@NonNull ColumnHolder holder, int position){
        // A new row adapter is built on every bind, including rebinds while scrolling, so the
        // inner list is rebuilt each time.
        BookRowAdapter rowAdapter = new BookRowAdapter(context, clickListener,pageChannel);
        rowAdapter.setBooks(columns.get(position).getBooks(),itemLimit,pageId);
        rowAdapter.setSectionInfo(tabTitle,tabId);
        holder.recyclerView.setAdapter(rowAdapter);
    }


    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so bindHolder never reads from a null list.
        if(null == columns || columns.isEmpty()){
            return 0;
        }
        return columns.size();
    }

    class ColumnHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        public ColumnHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_column);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            // Four spans per line: with five items, item 0 fills the first line and items 1 to 4
            // share the second.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(),4);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    /*如果是头部 item占四份 如果是普通 item占一份*/
                    if(position==0){
                        return 4;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);

        }
    }
}
