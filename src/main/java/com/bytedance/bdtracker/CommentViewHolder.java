/*
 * Looks up the views of one comment row once, when the holder is made, so CommentListAdapter2 can
 * fill them on each bind without searching the layout again.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moduyues.freereader.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public ImageView logoView;
    public TextView nickView;
    public RatingBar ratingBar;
    public TextView commentLabel;
    public TextView contentView;
    public RelativeLayout resumeLayout;
    /**
     * A plain View is enough here because the adapter only changes its visibility, tag and click
     * listener.
     */
    public View openView;

    public CommentViewHolder(@NonNull View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.book_comment_item_logo);
        nickView = itemView.findViewById(R.id.book_comment_item_nick);
        ratingBar = itemView.findViewById(R.id.book_comment_item_ratingbar);
        commentLabel = itemView.findViewById(R.id.tv_comment);
        contentView = itemView.findViewById(R.id.book_comment_item_comment);
        resumeLayout = itemView.findViewById(R.id.booke_detail_resume_layout);
        openView = itemView.findViewById(R.id.book_detail_open);
    }
}
