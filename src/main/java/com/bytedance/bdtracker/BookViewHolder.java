/*
 * Holds the views of one book row for the two book lists in this package. The constructor always
 * finds the cover and name, then finds either the full hot set or only the other layout's
 * container. Fields outside the chosen set stay null, so binding code must touch only the set it
 * asked for.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.lib.base.widget.XRelativeLayout;
import com.moduyues.freereader.R;

public class BookViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView fansView;
    public TextView descView;
    public TextView stateView;

    public XRelativeLayout hotLayout;
    public XRelativeLayout otherLayout;

    /**
     * isHotBook must match the inflated layout: HotBookAdapter passes true with its hot item
     * layout, and OtherBookAdapter passes false with its other layout.
     */
    public BookViewHolder(@NonNull View itemView, boolean isHotBook) {
        super(itemView);
        coverView = itemView.findViewById(R.id.iv_header);
        nameView = itemView.findViewById(R.id.tv_book_name);
        if (isHotBook){
            hotLayout = itemView.findViewById(R.id.xrl_hot);
            authorView = itemView.findViewById(R.id.tv_author);
            fansView = itemView.findViewById(R.id.tv_sum);
            fansView = itemView.findViewById(R.id.tv_sum);
            descView = itemView.findViewById(R.id.tv_desc);
            stateView = itemView.findViewById(R.id.tv_state);
        }else {
            otherLayout = itemView.findViewById(R.id.xrl_other);
        }
    }
}
