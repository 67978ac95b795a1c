/*
 * Group row for the left column that shows a CategoryGroupBean's name and styles it by the bean's
 * isSelected flag.
 */
package com.bytedance.bdtracker;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixrator.app.bean.CategoryGroupBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ResourceUtils;

public class GroupViewHolder extends BaseViewHolder<CategoryGroupBean> {

    private TextView groupNameView;

    public GroupViewHolder(View itemView, @Nullable BaseRecyclerAdapter<CategoryGroupBean> adapter) {
        super(itemView, adapter);
        groupNameView = itemView.findViewById(R.id.group_name_textview);
    }

    @Override
    protected void bindData(CategoryGroupBean item) {
        groupNameView.setText(item.groupName);
        // Both branches set the background and the text color, so a recycled holder always
        // overwrites the previous row's highlight: white with red text when selected, transparent
        // with grey text when not.
        if (item.isSelected) {
            groupNameView.setBackgroundResource(com.zzdm.tinker.R.color.white);
            groupNameView.setTextColor(ResourceUtils.getColor(com.zzdm.ad.R.color.standard_red_main_color_c1));
        } else {
            groupNameView.setBackgroundResource(com.zzdm.ad.R.color.transparent);
            groupNameView.setTextColor(ResourceUtils.getColor(R.color.color_898989));
        }
    }
}
