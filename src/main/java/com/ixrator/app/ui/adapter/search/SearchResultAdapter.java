/*
 * Shows a mixed search result list in which each element is either an author bean or a search
 * result bean. getItemViewType maps each element to a view type, and onCreateViewHolder picks the
 * layout for that type. SearchResultViewHolder fills only that layout's fields, and
 * onBindViewHolder casts the element back using the same type. The keyword is used only to word
 * the recommendation header. One click listener is attached to every clickable container, and the
 * tag tells it what was hit: an author name or a book id.
 */
package com.ixrator.app.ui.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bdtracker.ExposureTracker;
import com.ixrator.app.bean.SearchResultAuthBean;
import com.ixrator.app.bean.SearchResultBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    private View.OnClickListener clickListener;
    private Context context;
    private List<Object> items;
    private String keyword;

    public SearchResultAdapter(Context context, View.OnClickListener clickListener,
                               List<Object> items, String keyword) {
        this.clickListener = clickListener;
        this.context = context;
        this.items = items;
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // 102: author entry, 104: recommended books, otherwise: book result
        if (type == 102) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_auth_result, viewGroup, false);
            return new SearchResultViewHolder(itemView, type);
        } else if (type == 104) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_recommd_book_list_result, viewGroup, false);
            return new SearchResultViewHolder(itemView, type);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_list_result, viewGroup, false);
            return new SearchResultViewHolder(itemView, type);
        }


    }


    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder viewHolder, int pos) {
        if (getItemViewType(pos) == 102) {
            // This cast relies on view type 102 being returned only for SearchResultAuthBean
            // elements.
            SearchResultAuthBean authBean = (SearchResultAuthBean) items.get(pos);
            viewHolder.titleView.setText(Html.fromHtml(authBean.getAuthName()));
            // A total of 7 shows as "7部作品".
            viewHolder.descView.setText(authBean.getTotalSize() + "部作品");
            viewHolder.authContainer.setOnClickListener(clickListener);
            // The tag keeps the author name as received, markup included, while the label shows
            // the markup-stripped form.
            viewHolder.authContainer.setTag(authBean.getAuthName());
        } else if (getItemViewType(pos) == 104) {
            SearchResultBean searchResultBean = (SearchResultBean) items.get(pos);
            // With keyword "abc" and getRandom() 85 the header reads 搜索《abc》85%的人在看; an empty or
            // null keyword leaves the brackets empty.
            String title = "搜索《" + (TextUtils.isEmpty(keyword) ? "" : keyword) + "》" + searchResultBean.getRandom() + "%的人在看";
            viewHolder.titleView.setText(title);
            if (searchResultBean.getSearchRecommdBookBeans() != null) {
                // A new child adapter is built on every bind and shares this adapter's click
                // listener.
                SearchRecommdBookAdapter searchRecommdBookAdapter = new SearchRecommdBookAdapter(context, searchResultBean.getSearchRecommdBookBeans(), clickListener);
                viewHolder.recommendList.setAdapter(searchRecommdBookAdapter);
            }
        } else if (getItemViewType(pos) == 103) {
            SearchResultBean searchResultBean = (SearchResultBean) items.get(pos);
            // Registers the row's container for exposure tracking under the search-result page key
            // with this book's id, each time the row is bound.
            ExposureTracker.trackBookAt("EP_SEARCH_RESULT", "EP_SEARCH_RESULT",viewHolder.searchContainer,searchResultBean.getBookId(),"", 0, null);
            if (searchResultBean.getBookName() != null) {
                viewHolder.titleView.setText(Html.fromHtml(searchResultBean.getBookName()));
            }
            if (searchResultBean.getResume() != null) {
                viewHolder.descView.setText(Html.fromHtml(searchResultBean.getResume()));
            }
            if (searchResultBean.getAuthor() != null) {
                viewHolder.authorView.setText(Html.fromHtml(searchResultBean.getAuthor()));
            }
            if (searchResultBean.getBookCover() != null) {
                ImageLoader.loadGlide(context, searchResultBean.getBookCover(), viewHolder.coverView, ImageLoader.defaultCoverOption());
            }
            // The word count is shown in units of ten thousand, truncated: 123456 gives 12.3456
            // and so "12万字", and any count under 10000 shows "0万字".
            viewHolder.wordCountView.setText((int) (1.0f * searchResultBean.getWordCount() / 10000) + "万字");

            viewHolder.scoreView.setText(searchResultBean.getStar() + "分");
            viewHolder.categoryView.setText(searchResultBean.getCategory());
            viewHolder.searchContainer.setOnClickListener(clickListener);
            viewHolder.searchContainer.setTag(searchResultBean.getBookId());
            // Only the first position shows the top line; the else branch resets it because
            // holders are reused across positions.
            if (pos == 0) {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SearchResultAuthBean) {
            return 102;
        }
        if (items.get(position) instanceof SearchResultBean) {
            // bean type 102 is shown as a book result, bean type 103 as recommended books
            if (((SearchResultBean) items.get(position)).getType() == 102) {
                return 103;
            } else if (((SearchResultBean) items.get(position)).getType() == 103) {
                return 104;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }
}
