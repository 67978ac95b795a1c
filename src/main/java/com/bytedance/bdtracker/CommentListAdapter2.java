/*
 * Shows up to three comments in a RecyclerView, each row with an avatar, nick, star rating and
 * content text. onCreateViewHolder and onBindViewHolder pass straight to inflateViewHolder and
 * bindCommentView. The content text is set 100 ms after binding, in a posted Runnable that first
 * checks the holder still shows the same item. Once laid out, text longer than three lines is cut
 * to three lines with an ellipsis, and a control is shown that expands it.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.CommentItemBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

public class CommentListAdapter2 extends RecyclerView.Adapter {
    /**
     * Kept as the caller's list reference; null is allowed and gives zero rows.
     */
    private List<CommentItemBean> comments;
    private Context context;

    public CommentListAdapter2(Context context, List<CommentItemBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, and larger lists are capped, e.g. 5 comments give 3
        // rows and 2 give 2.
        if (comments == null || comments.isEmpty()) {
            return 0;
        }
        return comments.size() <= 3 ? comments.size() : 3;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCommentView((CommentViewHolder) holder, position);
    }

    @NonNull
    public CommentViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent supplies layout params, while false leaves attaching the row to the
        // RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.book_comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(v);
        return holder;
    }

    public void bindCommentView(@NonNull final CommentViewHolder holder, int position) {
        // Position is below getItemCount, so only the first three items are ever read.
        final CommentItemBean item = comments.get(position);
        // Fields with empty values are reset, so a recycled holder does not show the
        // previous item's avatar or nick.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.INSTANCE.loadImageWithPlaceholder(context, item.getAvatar(), holder.logoView, R.mipmap.icon_book_detail_default);
        } else {
            holder.logoView.setImageResource(R.mipmap.icon_book_detail_default);
        }
        if (!TextUtils.isEmpty(item.getNick())) {
            holder.nickView.setText(item.getNick());
        } else {
            holder.nickView.setText("");
        }
        // A zero vote hides the rating and its label; a non-zero vote makes them visible again.
        if (item.getVote() == 0.0f){
            holder.ratingBar.setVisibility(View.INVISIBLE);
            holder.commentLabel.setVisibility(View.INVISIBLE);
        }else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.commentLabel.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(item.getVote());
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            // wait for layout so the line count is known before truncating
            holder.contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // During the delay the holder may be recycled or rebound; the identity check
                    // (!= rather than equals) lets only the item that scheduled this Runnable
                    // write into it.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || comments.get(pos) != item) {
                        return;
                    }
                    holder.contentView.setText(item.getContent());
                    // The full text is kept as the tag so the click handler can restore it after
                    // truncation.
                    holder.openView.setTag(item.getContent());
                    holder.contentView.setVisibility(View.VISIBLE);
                    if (holder.contentView.getLineCount() > 3){
                        holder.contentView.setMaxLines(3);
                        holder.openView.setVisibility(View.VISIBLE);
                        // One click either re-truncates text that still exceeds three lines or
                        // lifts the cap and restores the tagged full text; either way the control
                        // is then hidden.
                        holder.openView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.contentView.getLineCount() > 3){
                                    holder.contentView.setMaxLines(3);
                                    // This path drops five characters before the ellipsis, where
                                    // the initial truncation drops four.
                                    int lineEnd = holder.contentView.getLayout().getLineEnd(2);
                                    CharSequence text = holder.contentView.getText().subSequence(0, lineEnd - 5);
                                    String txt = text + "...";
                                    holder.contentView.setText(txt);
                                }else {
                                    holder.contentView.setMaxLines(1073741823);
                                    holder.contentView.setText((String)v.getTag());
                                }
                                holder.openView.setVisibility(View.GONE);
                            }
                        });

                        // cut the text at the end of the third line and append an ellipsis
                        int lineEnd = holder.contentView.getLayout().getLineEnd(2);
                        // getLineEnd(2) is the character offset after the third line, e.g. 120
                        // keeps 116 chars plus "...". The clamp keeps the end from going negative:
                        // a value of 2 becomes 4, giving subSequence(0, 0) and just "...".
                        if (lineEnd < 4){
                            lineEnd = 4;
                        }
                        CharSequence text = holder.contentView.getText().subSequence(0, lineEnd - 4);
                        String txt = text + "...";

                        holder.contentView.setText(txt);
                    }else {
                        // Short content hides the control, which may still be visible from a
                        // recycled row.
                        holder.openView.setVisibility(View.GONE);
                    }
                }
            },100);
        }else {
            // With no content, the text is cleared and the expand control hidden, so a recycled
            // row shows nothing stale.
            holder.contentView.setText("");
            holder.openView.setVisibility(View.GONE);
        }
    }
}
