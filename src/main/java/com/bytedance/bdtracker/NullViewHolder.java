/*
 * Spacer row for CategoryAdapter (view type 2) whose height is set from each bean.
 */
package com.bytedance.bdtracker;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;

public class NullViewHolder extends BaseViewHolder<CategoryBean> {

    private View spacerView;

    public NullViewHolder(View itemView, @Nullable BaseRecyclerAdapter<CategoryBean> adapter) {
        super(itemView, adapter);
        // On bind, the spacer's layout params are cast to LinearLayout.LayoutParams, so its parent
        // in the layout must be a LinearLayout.
        spacerView = itemView.findViewById(R.id.view);
    }

    @Override
    protected void bindData(CategoryBean item) {
        ((LinearLayout.LayoutParams) spacerView.getLayoutParams()).height = item.getNullHeight();
    }

}
