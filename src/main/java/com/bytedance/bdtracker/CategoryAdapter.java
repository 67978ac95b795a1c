/*
 * Category list adapter that picks a holder layout for each row from the view type stored on its
 * CategoryBean. Type 0 gives a header showing the group name, type 2 gives a spacer whose height
 * comes from the bean, and any other type gives a full category item. Binding and click dispatch
 * come from BaseRecyclerAdapter.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;

public class CategoryAdapter extends BaseRecyclerAdapter<CategoryBean> {

    private Context context;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public BaseViewHolder<CategoryBean> createCategoryViewHolder(ViewGroup parent, int viewType) {
        // 0: group header, 2: empty spacer, otherwise a category item
        if (viewType == 0) {
            return new CategoryHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_header_view,
                    parent, false), this);
        } else if (viewType == 2) {
            return new NullViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_null_item_view, parent, false), this);
        } else {
            // Every holder receives this adapter so that row taps reach its listeners; for
            // example, a type of 1 lands here.
            return new CategoryItemViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_view,
                    parent, false), this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type from the bean, so this throws if the list is null or too short when
        // RecyclerView asks.
        return items.get(position).getViewType();
    }
}
