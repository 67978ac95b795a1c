/*
 * Renders a list of menu entries, each an icon and a label from item_icon. The list is handed over
 * at construction, and there is no setter to replace it later. Every icon row uses the one click
 * listener and carries its whole menu bean as the tag, so the listener receives the tapped entry
 * itself rather than a position.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.BookCityMenuItemBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

public class BookCityMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BookCityMenuItemBean> menuItems;
    private View.OnClickListener clickListener;

    public BookCityMenuAdapter(Context context, List<BookCityMenuItemBean> menuItems, View.OnClickListener clickListener) {
        this.context = context;
        this.menuItems = menuItems;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((IconViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIconViewHolder(parent, viewType);
    }

    @NonNull
    public IconViewHolder createIconViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false);
        return new IconViewHolder(rootView);
    }

    /**
     * Reads the bean at position three times, so the list must hold an entry for every index below
     * getItemCount.
     */
    public void bindMenuItem(@NonNull IconViewHolder holder, final int position) {
        holder.iconText.setText(menuItems.get(position).getShowName());
        ImageLoader.loadGlide(context, menuItems.get(position).getPic(), holder.icon, ImageLoader.defaultCoverOption());
        holder.iconLayout.setOnClickListener(clickListener);
        holder.iconLayout.setTag(menuItems.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty menu instead of failing.
        if (menuItems == null || menuItems.isEmpty()) {
            return 0;
        }
        return menuItems.size();
    }
}
