/*
 * Binds hot-search book entries (a name plus a cover image) into SearchItemViewHolder rows of the
 * HOT_TYPE kind. The compact flag picks one of two row layouts when rows are created and also caps
 * the count, so one list can feed either a short strip or a full list. SearchV2Adapter builds it
 * with compact set to true for its billboard section.
 */
package com.ixrator.app.ui.adapter.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.SearchHotBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

/**
 * 一搜索热搜书籍适配器类
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchItemViewHolder> {
    private Context context;
    private List<SearchHotBean> hotList;
    private View.OnClickListener clickListener;
    /**
     * Boxed, but set only from the primitive constructor argument, so it is never null when
     * unboxed.
     */
    private Boolean compact;

    public SearchHotAdapter(Context context, List<SearchHotBean> hotList,
                            View.OnClickListener clickListener,
                            boolean compact) {
        super();
        this.context = context;
        this.hotList = hotList;
        this.clickListener = clickListener;
        this.compact = compact;
    }

    @Override
    @NonNull
    public SearchItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView;
        if (compact) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_hot_search, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_hot_search_v2, viewGroup, false);
        }
        return new SearchItemViewHolder(itemView, SearchItemViewHolder.HOT_TYPE);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchItemViewHolder viewHolder, int position) {
        viewHolder.hotTitle.setText(hotList.get(position).getName());
        // Covers load through the application-wide context held by BaseApplication, not through
        // the adapter's context.
        ImageLoader.loadGlide(com.bytedance.bdtracker.BaseApplication.instance.globalContext, hotList.get(position).getCover(),
                viewHolder.hotIcon, ImageLoader.defaultCoverOption());
        viewHolder.hotIcon.setOnClickListener(clickListener);
        // The book id is stored under the tag_item key rather than as the plain tag, so the shared
        // listener must read it with that key.
        viewHolder.hotIcon.setTag(com.zzdm.ad.R.id.tag_item, hotList.get(position).getId());
    }

    @Override
    public int getItemCount() {
        // the compact layout shows at most four entries
        return hotList != null && !hotList.isEmpty() ? compact ? Math.min(4, hotList.size()) : hotList.size() : 0;
    }
}
