package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrator.app.bean.CommentItemBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The comment page's list: every comment in full. */
public class BookCommentAdapter extends BaseAdapter {
    private final Context context;
    private List<CommentItemBean> comments;

    public BookCommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<CommentItemBean> comments) {
        // A copy: the screen clears its own list before a reload.
        this.comments = new ArrayList<>(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CommentItemBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.book_comment_item, parent, false);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        CommentItemBean item = getItem(position);
        ImageLoader.INSTANCE.loadImageWithPlaceholder(context, item.getAvatar(), holder.logoView, R.mipmap.icon_book_detail_default);
        holder.nickView.setText(item.getNick());
        holder.ratingBar.setRating(item.getVote());
        holder.contentView.setText(item.getContent());
        holder.openView.setVisibility(View.GONE);
        return convertView;
    }
}
