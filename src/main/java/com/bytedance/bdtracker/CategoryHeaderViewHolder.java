/*
 * Header row for CategoryAdapter (view type 0) that shows the bean's name in one TextView.
 */
package com.bytedance.bdtracker;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;

public class CategoryHeaderViewHolder extends BaseViewHolder<CategoryBean> {

    public View rootView;
    public TextView nameView;

    public CategoryHeaderViewHolder(View itemView, @Nullable BaseRecyclerAdapter<CategoryBean> adapter) {
        super(itemView, adapter);
        rootView = itemView;
        // The view is looked up once here, so each bind only has to set text.
        nameView = itemView.findViewById(R.id.category_group_name);
    }

    @Override
    protected void bindData(CategoryBean item) {
        nameView.setText(item.getName());
    }
}
