/*
 * Shows categories as image-and-name rows, each with a checkbox ticked when the category id is in
 * a selected-id list. setCategories swaps both lists and redraws. A row tap passes the row's
 * position and checkbox to the OnClassifyClickListener, so the listener decides whether to toggle
 * and can read the category back through getCategory.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter {
    private static final String TAG = "";
    private Context context;
    private OnClassifyClickListener clickListener;
    private List<CategoryBean> categories;
    private List<String> selectedIds;
    /**
     * Starts with no selected ids, so every checkbox is unticked until setCategories supplies
     * them.
     */
    public ClassifyAdapter(Context context, List<CategoryBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setClickListener(OnClassifyClickListener listener) {
        this.clickListener = listener;
    }

    public void setCategories(List<CategoryBean> categories, List<String> ids) {
        this.categories = categories;
        this.selectedIds = ids;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the XML root's layout parameters are dropped, so full width and
        // wrapped height are set by hand before the holder is built.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.start_guide_classify_item, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ClassifyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClassifyViewHolder holder = null;
        // Any failure while binding is logged through AdLogger and the row is left as it was,
        // rather than stopping the list.
        try {
            holder = (ClassifyViewHolder) viewHolder;
            // Stored for onClick, which reports this value instead of asking the adapter.
            holder.position = position;
            CategoryBean category = categories.get(position);
            ImageLoader.loadGlide(context, category.getImage(), holder.classifyImage, ImageLoader.defaultCoverOption());
            holder.classifyName.setText(category.getName());

            // Set on every bind, because a recycled row keeps the tick of its last category.
            holder.checkBox.setChecked(this.selectedIds != null && selectedIds.contains(category.getId()));
        } catch (Throwable e) {
            AdLogger.d(TAG, "onBindViewHolder: {}, {}, {}", viewHolder, position, e);
        }
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public CategoryBean getCategory(int position) {
        // Returns null when the list is missing or position is at or past its size.
        if (categories != null && categories.size() > position) {
            return categories.get(position);
        }
        return null;
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView classifyImage;
        public TextView classifyName;
        public CheckBox checkBox;
        public int position;

        public ClassifyViewHolder(View rootView) {
            super(rootView);
            // rootView here points at the classify_layout child, not the whole item view, and only
            // that child listens for taps.
            this.rootView = rootView.findViewById(R.id.classify_layout);
            this.rootView.setOnClickListener(this);
            classifyImage = rootView.findViewById(R.id.classify_img);
            classifyName = rootView.findViewById(R.id.classify_name);
            checkBox = rootView.findViewById(R.id.select_status_checkbox);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The checkbox is passed so the listener can change its state directly.
                clickListener.onClassifyClick(position, checkBox);
            }
        }
    }

    public interface OnClassifyClickListener {
        void onClassifyClick(int position, CheckBox checkBox);
    }
}
