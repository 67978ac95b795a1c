/*
 * Builds the search home page from a list of SearchBean sections, each rendered by its own nested
 * adapter. getItemViewType reads the bean's type. Type 1 becomes a hot-word ranking fed to
 * SearchV2MoreAdapter, 2 becomes a billboard fed to a compact SearchHotAdapter, and every other
 * value becomes search history fed to SearchHistoryAdapter. A fresh child adapter is created each
 * time a section is bound. The one click listener passed in is shared by every nested row and by
 * the clear-history button, so it must tell them apart by view or tag.
 */
package com.ixrator.app.ui.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.SearchBean;
import com.moduyues.freereader.R;

import java.util.List;

/**
 * 搜索首页适配器
 */
public class SearchV2Adapter extends RecyclerView.Adapter<SearchV2ViewHolder> {
    private Context context;
    private List<SearchBean> items;
    private View.OnClickListener clickListener;

    public SearchV2Adapter(Context context, List<SearchBean> items,
                           View.OnClickListener clickListener) {
        super();
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public SearchV2ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // 1: hot search words, 2: billboard books, otherwise: search history
        if (type == 1) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_all_book, viewGroup, false);
            return new SearchV2ViewHolder(itemView, type);
        } else if (type == 2) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_hot_book, viewGroup, false);
            return new SearchV2ViewHolder(itemView, type);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_local_book, viewGroup, false);
            return new SearchV2ViewHolder(itemView, type);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchV2ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 1) {
            viewHolder.hotTitleView.setText(items.get(position)
                    .getSearchV2MoreListBean().getHotSearchTitle());
            // Title, list and container all hide on the same test, so an empty hot-search title
            // hides the whole section even if its word list has entries.
            viewHolder.hotTitleView.setVisibility(TextUtils.isEmpty(items.get(position)
                    .getSearchV2MoreListBean().getHotSearchTitle())
                    ? View.GONE : View.VISIBLE);
            SearchV2MoreAdapter v2MoreAdapter = new SearchV2MoreAdapter(context, items.get(position)
                    .getSearchV2MoreListBean().getMoreList(), clickListener);
            viewHolder.hotList.setAdapter(v2MoreAdapter);
            viewHolder.hotList.setVisibility(TextUtils.isEmpty(items.get(position)
                    .getSearchV2MoreListBean().getHotSearchTitle())
                    ? View.GONE : View.VISIBLE);
            viewHolder.hotContainer.setVisibility(TextUtils.isEmpty(items.get(position)
                    .getSearchV2MoreListBean().getHotSearchTitle())
                    ? View.GONE : View.VISIBLE);
        } else if (getItemViewType(position) == 2) {
            viewHolder.billboardTitleView.setText(items.get(position)
                    .getSearchV2ListBean().getBillboardTitle());
            // Same rule as the hot section: the billboard title alone decides whether the section
            // shows.
            viewHolder.billboardTitleView.setVisibility(TextUtils.isEmpty(items.get(position)
                    .getSearchV2ListBean().getBillboardTitle())
                    ? View.GONE : View.VISIBLE);
            // Compact mode gives the billboard the short row layout and shows at most four books.
            SearchHotAdapter searchHotAdapter = new SearchHotAdapter(context, items.get(position)
                    .getSearchV2ListBean().getCommentList(), clickListener, true);
            viewHolder.billboardList.setAdapter(searchHotAdapter);
            viewHolder.billboardList.setVisibility(TextUtils.isEmpty(items.get(position)
                    .getSearchV2ListBean().getBillboardTitle())
                    ? View.GONE : View.VISIBLE);
            viewHolder.billboardContainer.setVisibility(TextUtils.isEmpty(items.get(position)
                    .getSearchV2ListBean().getBillboardTitle())
                    ? View.GONE : View.VISIBLE);
        } else {
            SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(context, items.get(
                    position).getStringList(), clickListener);
            // An empty history blanks the heading and hides the clear button, and the section
            // shows no rows because the child count is 0.
            viewHolder.historyTitleView.setText(items.get(position).getStringList().isEmpty()
                    ? "" : "搜索历史");
            viewHolder.clearHistoryView.setVisibility(items.get(position).getStringList().isEmpty()
                    ? View.GONE : View.VISIBLE);
            viewHolder.historyList.setAdapter(historyAdapter);
            // The clear button gets the same listener as the history rows but no tag is set on it
            // here, so the listener must identify it by something other than a tag set in this
            // adapter.
            viewHolder.clearHistoryView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 and 2 map to themselves, and all others, such as 0 or 5, map to 3, the history
        // section.
        return items.get(position).getType() == 1
                ? 1
                : items.get(position).getType() == 2
                ? 2
                : 3;
    }
}
