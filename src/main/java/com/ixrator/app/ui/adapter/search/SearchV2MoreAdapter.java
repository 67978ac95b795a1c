/*
 * Shows a numbered ranking of hot search words, one SearchItemViewHolder row of the ALL_TYPE kind
 * per word. Rank badges depend only on the adapter position, so the order of the given list is the
 * ranking shown. Each row's container carries the word as its tag along with the shared click
 * listener, so a click reports the word that was tapped.
 */
package com.ixrator.app.ui.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.SearchV2MoreBean;
import com.moduyues.freereader.R;

import java.util.List;

/**
 * 搜索更多热搜书籍适配器类
 */
public class SearchV2MoreAdapter extends RecyclerView.Adapter<SearchItemViewHolder> {
    private Context context;
    private List<SearchV2MoreBean> moreList;
    private View.OnClickListener clickListener;

    public SearchV2MoreAdapter(Context context, List<SearchV2MoreBean> moreList,
                               View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.moreList = moreList;
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public SearchItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_all_search, viewGroup, false);
        return new SearchItemViewHolder(itemView, SearchItemViewHolder.ALL_TYPE);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchItemViewHolder viewHolder, int position) {
        // Positions 0, 1 and 2 get the three ranked badge images, and every later position gets a
        // plain gray drawable; the else branch also replaces any badge a reused holder still had.
        if (position == 0) {
            viewHolder.allRank.setBackgroundResource(R.mipmap.bg_hoe_one);
        } else if (position == 1) {
            viewHolder.allRank.setBackgroundResource(R.mipmap.bg_hoe_two);
        } else if (position == 2) {
            viewHolder.allRank.setBackgroundResource(R.mipmap.bg_hoe_three);
        } else {
            viewHolder.allRank.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_d8d8d8));
        }
        // The shown rank is one-based: position 0 reads "1".
        viewHolder.allRank.setText(String.valueOf(position + 1));
        viewHolder.allTitle.setText(moreList.get(position).getWord().trim());
        // The tag keeps the word untrimmed, so a word shown as "abc" may reach the listener as "
        // abc ".
        viewHolder.bookLayout.setTag(moreList.get(position).getWord());
        viewHolder.bookLayout.setOnClickListener(clickListener);
        // Any value other than 0, not just 1, shows the fire icon.
        viewHolder.fireIcon.setVisibility(moreList.get(position)
                .getIsShowIcon() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return moreList != null && !moreList.isEmpty() ? moreList.size() : 0;
    }
}
