/*
 * Holds the cover image, name text, read label and card view of one item_fixed_six card, looked up
 * once when the holder is built, for BookCityItemAdapter to fill and attach click listeners to.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.moduyues.freereader.R;

public class FixedSixViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView nameText;
    public TextView readText;
    public CardView cardView;

    public FixedSixViewHolder(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_bg);
        nameText = itemView.findViewById(R.id.tv_name);
        readText = itemView.findViewById(R.id.tv_read);
        cardView = itemView.findViewById(R.id.cv);
    }
}
