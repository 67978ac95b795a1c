/*
 * Generic RecyclerView adapter that keeps a list of items and hands each bind to a BaseViewHolder.
 * Clicks and long clicks travel the other way: each holder's handlers call dispatchItemClick or
 * dispatchItemLongClick here, which forward to whichever listener was registered. setItems
 * replaces the list and redraws every row. Subclasses only have to supply onCreateViewHolder.
 */
package com.bytedance.bdtracker;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    private OnItemClickListener<T> clickListener;
    private OnItemLongClickListener<T>longClickListener;
    protected List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every subclass's onCreateViewHolder to return a BaseViewHolder; any
        // other holder type throws ClassCastException here.
        bindViewHolder((BaseViewHolder<T>) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((BaseViewHolder<T>) holder, position, payloads);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener){
        longClickListener = listener;
    }

    /**
     * Called from the holder's click handler; with no listener set, the click does nothing.
     */
    void dispatchItemClick(T item, int position) {
        if (clickListener != null) {
            clickListener.onItemClick(item, position);
        }
    }

    void dispatchItemLongClick(T item, int position) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(item, position);
        }
    }

    public void setItems(List<T> items) {
        // Stores the given list itself and then refreshes the whole list, since no per-item change
        // is computed.
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    public void bindViewHolderWithPayloads(BaseViewHolder<T> holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, following RecyclerView's convention for
        // partial updates.
        if (payloads.isEmpty()) {
            holder.bindItem(items.get(position), position);
        } else {
            holder.bindItemWithPayloads(items.get(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter reports zero rows until setItems is called.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener<T> {

        void onItemClick(T item, int position);
    }

    public interface OnItemLongClickListener<T> {

        void onItemLongClick(T item, int position);
    }
}
