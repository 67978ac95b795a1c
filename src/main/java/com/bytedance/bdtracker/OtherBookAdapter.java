/*
 * Lists other books as compact tiles that show only cover and name, using the other layout and a
 * BookViewHolder built in non-hot mode. Binding touches only the views that mode fills. It
 * attaches the shared click listener, stores the book id as the container's tag, and reports each
 * bound row to ExposureTracker under the module and page given at construction.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrator.app.bean.RecommendItemBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

public class OtherBookAdapter extends RecyclerView.Adapter {
    private Context context;
    private String trackModule;
    private String trackPage;
    private List<RecommendItemBean> books;
    private View.OnClickListener itemClickListener;

    public OtherBookAdapter(Context context, String trackModule, String trackPage, List<RecommendItemBean> books,
                            View.OnClickListener itemClickListener) {
        this.context = context;
        this.trackModule = trackModule;
        this.trackPage = trackPage;
        this.books = books;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated like an empty one, so it shows no rows instead of failing on
        // size().
        if (books == null || books.isEmpty()) {
            return 0;
        }
        return books.size();
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBookView((BookViewHolder) holder, position);
    }

    @NonNull
    public BookViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_read, parent, false);
        BookViewHolder holder = new BookViewHolder(view, false);
        return holder;
    }

    /**
     * Author, fans, description and state are not set here because the non-hot holder leaves those
     * fields null.
     */
    public void bindBookView(@NonNull BookViewHolder holder, int position) {
        ImageLoader.INSTANCE.loadImage(context, books.get(position).getCover(), holder.coverView);
        holder.nameView.setText(books.get(position).getBookName());

        holder.otherLayout.setOnClickListener(itemClickListener);
        holder.otherLayout.setTag(books.get(position).getBookId());
        ExposureTracker.trackBookExposure(trackModule, trackPage, holder.itemView, books.get(position).getBookId(), books.get(position).getBookName());
    }
}
