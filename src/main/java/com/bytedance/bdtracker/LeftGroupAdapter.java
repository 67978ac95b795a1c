/*
 * Adapter for the group column that keeps one selected index and moves the isSelected flag between
 * beans, redrawing only the two rows involved. Holders come from a single layout and receive this
 * adapter so taps reach its listeners.
 */
package com.bytedance.bdtracker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.CategoryGroupBean;
import com.moduyues.freereader.R;

/**
 * Left Group Adapter
 */
public class LeftGroupAdapter extends BaseRecyclerAdapter<CategoryGroupBean> {

    private static final String TAG = "App#LeftGroupAdapter";

    /**
     * Starts at 0, so the first setSelectedPosition call clears item 0's flag.
     */
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public BaseViewHolder<CategoryGroupBean> createGroupViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_group_layout, parent, false);
        return new GroupViewHolder(rootView, this);
    }

    public void setSelectedPosition(int selectedPosition) {
        try {
            // The old row is cleared first. If the new index is out of range, the old flag stays
            // cleared, selectedPosition keeps its old value, and the exception is only logged.
            items.get(this.selectedPosition).isSelected = false;
            notifyItemChanged(this.selectedPosition);
            items.get(selectedPosition).isSelected = true;
            notifyItemChanged(selectedPosition);
            this.selectedPosition = selectedPosition;
        } catch (Throwable e) {
            AdLogger.d(TAG, "setSelectedPosition: {}, {}", selectedPosition, e);
        }
    }

    public void setSelectedPositionSilently(int selectedPosition) {
        // Updates only the stored index; no bean flags change and nothing is redrawn.
        this.selectedPosition = selectedPosition;
    }
}
