/*
 * Category adapter that ignores the view type and builds every row from one layout as a
 * CategoryItemViewHolder. It passes its stored Context and itself to each holder so that taps
 * reach its listeners.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;

public class NewCategoryAdapter extends BaseRecyclerAdapter<CategoryBean> {
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public NewCategoryAdapter(Context context){
        this.context = context;
    }

    public BaseViewHolder<CategoryBean> createCategoryViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row shares one type and viewType is unused.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_category_item_view, parent, false);
        return new CategoryItemViewHolder(context, rootView, this);
    }

}
