/*
 * Lists catalogue entries, each a title row with a tick icon shown for checked entries. The list
 * is passed at construction and not copied. Clicks go to a CatalogueItemClickListener set through
 * setClickListener, which must be set before any row is tapped because each row's handler calls it
 * directly.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.mianfei.xiaoshuo.read.ui.catalogue.CatalogueActivity;
import com.moduyues.freereader.R;

import java.util.List;

public class CatalogueAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CatalogueActivity.CatalogueItem> items;
    private CatalogueItemClickListener clickListener;

    public CatalogueAdapter(Context context, List<CatalogueActivity.CatalogueItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CatalogueViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCatalogueViewHolder(parent, viewType);
    }

    public void setClickListener(CatalogueItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    public CatalogueViewHolder createCatalogueViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_catalogue_view, parent, false);
        return new CatalogueViewHolder(rootView);
    }

    /**
     * Tick visibility is set both ways so a recycled row does not keep the tick of an earlier
     * entry.
     */
    public void bindItem(@NonNull CatalogueAdapter.CatalogueViewHolder holder, final int position) {
        holder.titleText.setText(items.get(position).getTitle());
        if (items.get(position).isChecked()) {
            holder.tickIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tickIcon.setVisibility(View.GONE);
        }
        // A new handler is made on every bind and holds the position from that bind, so rows must
        // be rebound after the list changes for clicks to report the right index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or an empty list both give 0 rows.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    public class CatalogueViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView tickIcon;

        public CatalogueViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            tickIcon = itemView.findViewById(R.id.iv_tick);
        }
    }

    /**
     * Receives the tapped row view and the position captured when that row was bound.
     */
    public interface CatalogueItemClickListener {
        void onItemClick(View view, int position);
    }
}
