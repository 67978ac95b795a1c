/*
 * Shows feedback options as text chips with single selection. The chosen option is tracked both by
 * selectedPosition and by each item's own selected flag. selectItem clears the old flag, sets the
 * new one and redraws, and bindFeedItem styles each chip from its flag. Taps only report the
 * position to the FeedConfigClickListener; the caller decides whether to call selectItem.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrator.app.bean.FeedConfigItemBean;
import com.moduyues.freereader.R;

import java.util.ArrayList;
import java.util.List;

public class FeedConfigAdapter extends RecyclerView.Adapter {
    private static final String TAG = "";
    private Context context;
    /**
     * Owned by the adapter: setFeedItems copies entries into it, so later changes to the caller's
     * list are not seen.
     */
    private List<FeedConfigItemBean> feedItems;
    private FeedConfigClickListener clickListener;
    /**
     * -1 means no chip is selected.
     */
    private int selectedPosition = -1;
    public FeedConfigAdapter(Context context) {
        this.context = context;
        feedItems = new ArrayList<>();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFeedItem((FeedConfigViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFeedViewHolder(parent, viewType);
    }

    @NonNull
    public FeedConfigViewHolder createFeedViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout parameters are not used.
        View rootView = LayoutInflater.from(context).inflate(R.layout.feed_config_item_view, null);
        return new FeedConfigViewHolder(rootView);
    }

    public void setFeedItems(List<FeedConfigItemBean> items) {
        // A null list leaves the current items and selection untouched.
        if (items != null) {
            feedItems.clear();
            feedItems.addAll(items);
            // The selection index is reset, but items keep whatever selected flag they arrived
            // with.
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Example: selecting 2 and then 5 clears the flag on item 2, sets it on item 5 and stores 5.
     * index must lie inside feedItems.
     */
    public void selectItem(int index) {
        if (selectedPosition != -1) {
            feedItems.get(selectedPosition).setSelected(false);
        }
        feedItems.get(index).setSelected(true);
        selectedPosition = index;
        notifyDataSetChanged();
    }

    public FeedConfigItemBean getSelectedItem() {
        // Returns null until selectItem has been called after the last setFeedItems.
        if (selectedPosition != -1) {
            return feedItems.get(selectedPosition);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void bindFeedItem(@NonNull FeedConfigViewHolder holder, int position) {
        FeedConfigItemBean item = feedItems.get(position);
        holder.contentText.setText(item.getContent());
        // Selected chips get the checked background and the color_FE8B13 text colour; all others
        // get the unchecked background and color_1b1b1b.
        if (item.isSelected()) {
            holder.contentText.setBackground(ContextCompat.getDrawable(context, R.drawable.question_error_bg_checked));
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.color_FE8B13));
        } else {
            holder.contentText.setBackground(ContextCompat.getDrawable(context, R.drawable.question_error_bg_uncheck));
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.color_1b1b1b));
        }
    }

    @Override
    public int getItemCount() {
        return feedItems != null ? feedItems.size() : 0;
    }

    public void setClickListener(FeedConfigClickListener listener) {
        this.clickListener = listener;
    }

    public interface FeedConfigClickListener {
        void onItemClick(View view, int position);
    }

    class FeedConfigViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView contentText;

        public FeedConfigViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;

            contentText = rootView.findViewById(R.id.tv_config);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Reports the row's current layout position, read at tap time rather than stored
                // at bind time.
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
