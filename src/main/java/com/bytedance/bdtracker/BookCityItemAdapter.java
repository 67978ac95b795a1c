/*
 * Shows a list of book entries as cover-and-name cards inflated from item_fixed_six. setItems
 * swaps in the data and a source title, then redraws. bindItem wires three views per card to one
 * shared click listener and tags each with the book id as a Long. It also reports each bound card
 * to ExposureTracker with the page tag, the title and the index given at construction.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.BookCityItemBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

public class BookCityItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BookCityItemBean> items;
    private String sourceTitle;
    private View.OnClickListener clickListener;
    private String pageTag;
    /**
     * Kept as a string and only converted when a card is bound, by passing it to
     * StringFormat.parmsStrInt with 0 as the second argument.
     */
    private final String index;

    public BookCityItemAdapter(Context context, View.OnClickListener clickListener, String tag,
                               String index) {
        this.context = context;
        this.clickListener = clickListener;
        this.pageTag = tag;
        this.index = index;
    }

    /**
     * Stores the caller's list reference rather than a copy and refreshes every row; the title is
     * kept only for exposure reports.
     */
    public void setItems(List<BookCityItemBean> items, String title) {
        this.items = items;
        sourceTitle = title;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((FixedSixViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFixedSixViewHolder(parent, viewType);
    }

    @NonNull
    public FixedSixViewHolder createFixedSixViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_fixed_six, parent, false);
        return new FixedSixViewHolder(rootView);
    }

    public void bindItem(@NonNull FixedSixViewHolder holder, final int position) {
        BookCityItemBean item = items.get(position);
        ImageLoader.loadGlide(context, item.getCover(), holder.cover, ImageLoader.defaultCoverOption());
        holder.nameText.setText(item.getName());
        // The card, name and read views all carry the same Long id tag, so the shared listener can
        // find the book from whichever view was tapped.
        holder.cardView.setOnClickListener(clickListener);
        holder.cardView.setTag(Long.valueOf(item.getId()));
        holder.nameText.setOnClickListener(clickListener);
        holder.nameText.setTag(Long.valueOf(item.getId()));
        holder.readText.setOnClickListener(clickListener);
        holder.readText.setTag(Long.valueOf(item.getId()));
        // sourceTitle is typed String, so String.valueOf turns a null title into the text "null"
        // instead of passing null on.
        ExposureTracker.trackBookAt(pageTag, String.valueOf(sourceTitle), holder.itemView, item.getId(), item.getName(), StringFormat.parmsStrInt(index, 0), null);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems has been called, while items is still null.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }
}
