/*
 * Holds one row view and, when it is built with an adapter, attaches click and long-click
 * listeners that report the row's current item and position back to that adapter. Each bind first
 * updates the item and position those listeners carry, then calls the subclass hook bindData or
 * bindDataWithPayloads, which do nothing by default. Without an adapter, no listeners are set and
 * binding only calls the hooks.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Null when the holder was built without an adapter.
     */
    public BaseRecyclerAdapter<T> adapter;
    private View itemView;
    private ClickHandler clickHandler;
    private LongClickHandler longClickHandler;

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public BaseViewHolder(View itemView, @Nullable BaseRecyclerAdapter<T> adapter) {
        super(itemView);
        this.itemView = itemView;
        // The handlers are created only when an adapter is present, because their callbacks
        // dispatch through it.
        if (adapter != null) {
            clickHandler = new ClickHandler();
            itemView.setOnClickListener(clickHandler);

            longClickHandler = new LongClickHandler();
            itemView.setOnLongClickListener(longClickHandler);

            this.adapter = adapter;
        }
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Final so that subclasses cannot skip updating the handlers; otherwise a recycled holder
     * would report the item it showed before.
     */
    public final void bindItem(T item, int position) {
        if (clickHandler != null) {
            clickHandler.item = item;
            clickHandler.position = position;
        }

        if (longClickHandler != null) {
            longClickHandler.item = item;
            longClickHandler.position = position;
        }

        bindData(item);
    }

    public final void bindItemWithPayloads(T item, int position, List<Object> payloads) {
        if (clickHandler != null) {
            clickHandler.item = item;
            clickHandler.position = position;
        }

        if (longClickHandler != null) {
            longClickHandler.item = item;
            longClickHandler.position = position;
        }

        bindDataWithPayloads(item, payloads);
    }

    protected void bindData(T item) {
    }

    protected void bindDataWithPayloads(T item, List<Object> payloads) {
    }

    /**
     * Remembers the item and position from the latest bind, because the view listener itself
     * receives only the View.
     */
    private class ClickHandler implements View.OnClickListener {

        T item;
        int position;

        @Override
        public void onClick(View v) {
            adapter.dispatchItemClick(item, position);
        }
    }

    private class LongClickHandler implements View.OnLongClickListener{
        T item;
        int position;

        @Override
        public boolean onLongClick(View v) {
            adapter.dispatchItemLongClick(item, position);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

}
