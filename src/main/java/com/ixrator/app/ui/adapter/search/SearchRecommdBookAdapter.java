/*
 * Fills a grid of recommended books, showing each title and cover and tagging the container with
 * the book id. SearchResultAdapter creates a fresh instance each time it binds a recommendation
 * row and passes down its own click listener, so clicks here reach the same handler as the outer
 * result list. Every bind also sends a tracking event for the book, so the event repeats whenever
 * a row is rebound.
 */
package com.ixrator.app.ui.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.BaseApplication;
import com.bytedance.bdtracker.EventTracker;
import com.ixrator.app.bean.SearchRecommdBookBean;
import com.ixrator.lib.base.widget.XLinearLayout;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

public class SearchRecommdBookAdapter extends RecyclerView.Adapter<SearchRecommdBookAdapter.RecommdBookViewHolder> {

    private Context context;
    private List<SearchRecommdBookBean> bookList;
    private View.OnClickListener clickListener;

    public SearchRecommdBookAdapter(Context context, List<SearchRecommdBookBean> bookList, View.OnClickListener clickListener) {
        this.context = context;
        this.bookList = bookList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecommdBookViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reuses the hot-search row layout; the container is looked up by the xll id in that
        // layout.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_hot_search, viewGroup, false);
        return new RecommdBookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommdBookViewHolder viewHolder, int position) {
        viewHolder.titleView.setText(bookList.get(position).getTitle());
        viewHolder.container.setOnClickListener(clickListener);
        viewHolder.container.setTag(bookList.get(position).getBookId());
        ImageLoader.loadGlide(BaseApplication.instance.globalContext, bookList.get(position).getCover(),
                viewHolder.coverView, ImageLoader.defaultCoverOption());
        // Fires on each bind, so scrolling, or rebinding the outer row, reports the same book id
        // again.
        EventTracker.trackEpSearchResultS8(bookList.get(position).getBookId());
    }

    @Override
    public int getItemCount() {
        return bookList != null && !bookList.isEmpty() ? bookList.size() : 0;
    }

    class RecommdBookViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView coverView;
        public XLinearLayout container;

        /**
         * Views are looked up once when the row is created, and RecyclerView then reuses the
         * holder for other positions.
         */
        public RecommdBookViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_hot);
            coverView = itemView.findViewById(R.id.iv_item_hot);
            container = itemView.findViewById(R.id.xll);
        }
    }
}
