/*
 * Category row that loads the bean's image, shows its name and fills a tag line. It is used by
 * both CategoryAdapter and NewCategoryAdapter.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;
import com.teltaza.base.utils.ImageLoader;

/**
 * 分类详情
 */
public class CategoryItemViewHolder extends BaseViewHolder<CategoryBean> {

    private Context context;
    public ImageView imageView;
    public TextView nameView;
    public TextView tagView;


    public CategoryItemViewHolder(Context context, View itemView, @Nullable BaseRecyclerAdapter<CategoryBean> adapter) {
        super(itemView, adapter);
        this.context = context;
        imageView = itemView.findViewById(R.id.category_image_imageview);
        nameView = itemView.findViewById(R.id.category_name_textview);
        tagView = itemView.findViewById(R.id.category_tag_textview);
    }

    @Override
    protected void bindData(CategoryBean item) {
        // The image is loaded through the global application context rather than the stored
        // context field.
        ImageLoader.loadGlide(BaseApplication.instance.globalContext, item.getImage(),
                imageView, ImageLoader.defaultCoverOption());

        nameView.setText(item.getName());

        // The tag prefers getMtSubCateName; only when that is empty does it fall back to
        // sub-category names.
        if (!TextUtils.isEmpty(item.getMtSubCateName())) {
            tagView.setText(item.getMtSubCateName());
        } else {
            if (item.getSubCategories() != null && item.getSubCategories().size() > 0) {
                String tag = "";
                // One sub-category shows its name alone; two or more show the first two joined by
                // a slash, so A, B, C gives "A/B".
                if (item.getSubCategories().size() == 1) {
                    tag = item.getSubCategories().get(0).getName();
                } else {
                    tag = item.getSubCategories().get(0).getName() + "/" + item.getSubCategories().get(1).getName();
                }
                tagView.setText(tag);
            } else {
                // The tag is cleared explicitly so a recycled holder does not keep the previous
                // row's tag.
                tagView.setText("");
            }
        }
    }
}
