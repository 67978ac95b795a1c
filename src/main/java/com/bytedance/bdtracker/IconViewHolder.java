/*
 * Holds the icon image, label and clickable layout of one item_icon entry, looked up once at
 * construction so BookCityMenuAdapter can bind them without searching the view again.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.lib.base.widget.XRelativeLayout;
import com.moduyues.freereader.R;

public class IconViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView iconText;
    public XRelativeLayout iconLayout;

    public IconViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        iconText = itemView.findViewById(R.id.tv_icon_text);
        iconLayout = itemView.findViewById(R.id.xll_icon);
    }
}
