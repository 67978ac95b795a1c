/*
 * Holds the child views of a hot or ranked search row, looking them up once per row. The type
 * passed in picks which set of fields is filled. HOT_TYPE fills the title and icon, and any other
 * value fills the rank, title, fire icon and container. The other set stays null, so adapters must
 * only touch the fields for the type they created.
 */
package com.ixrator.app.ui.adapter.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.lib.base.widget.XLinearLayout;
import com.moduyues.freereader.R;

/**
 * 搜索热门书籍View持有类
 */
public class SearchItemViewHolder extends RecyclerView.ViewHolder {
    public TextView hotTitle;
    public ImageView hotIcon;
    public TextView allRank;
    public TextView allTitle;
    public ImageView fireIcon;
    public XLinearLayout bookLayout;
    public static final int HOT_TYPE = 1;
    public static final int ALL_TYPE = 2;

    public SearchItemViewHolder(@NonNull View itemView, int type) {
        super(itemView);
        if (type == HOT_TYPE) {
            hotTitle = itemView.findViewById(R.id.tv_item_hot);
            hotIcon = itemView.findViewById(R.id.iv_item_hot);
        } else {
            allRank = itemView.findViewById(R.id.tv_all);
            allTitle = itemView.findViewById(R.id.tv_item_all);
            fireIcon = itemView.findViewById(R.id.iv_fire);
            bookLayout = itemView.findViewById(R.id.xll_item);
        }

    }
}
