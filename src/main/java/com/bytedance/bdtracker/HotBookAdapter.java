/*
 * Lists hot books in a RecyclerView as full rows with cover, name, author, fan count, serial state
 * and summary. Every row uses the hot layout with a BookViewHolder in hot mode, so all of those
 * views exist when binding. Each bind also attaches the shared click listener, stores the book id
 * as the container's tag and reports the row to ExposureTracker with the module and page given at
 * construction.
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

public class HotBookAdapter extends RecyclerView.Adapter {
    private Context context;
    private String trackModule;
    private String trackPage;
    private List<RecommendItemBean> books;
    private View.OnClickListener itemClickListener;

    public HotBookAdapter(Context context, String trackModule, String trackPage, List<RecommendItemBean> books,
                          View.OnClickListener itemClickListener) {
        this.context = context;
        this.trackModule = trackModule;
        this.trackPage = trackPage;
        this.books = books;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (books == null || books.isEmpty()){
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_hot, parent, false);
        BookViewHolder holder = new BookViewHolder(view, true);
        return holder;
    }

    public void bindBookView(@NonNull BookViewHolder holder, int position) {
        ImageLoader.INSTANCE.loadImage(context,books.get(position).getCover(),holder.coverView);
        holder.nameView.setText(books.get(position).getBookName());
        holder.authorView.setText(books.get(position).getAuthorName());
        // Counts below 10000 show as plain numbers. Larger counts are divided by 10000 in float
        // and given the 万 suffix, so 9999 shows "9999" and 25000 shows "2.5万".
        if (books.get(position).getFansNum() < 10000){
            holder.fansView.setText(String.valueOf(books.get(position).getFansNum()));
        }else {
            holder.fansView.setText(books.get(position).getFansNum() * 1f / 10000 + "万");
        }
        // State 1 shows updating and 2 shows finished; any other value, including unknown ones,
        // falls through to stop_update.
        if (books.get(position).getState() == 1){
            holder.stateView.setText(R.string.updating);
        }else if (books.get(position).getState() == 2){
            holder.stateView.setText(R.string.finished);
        }else {
            holder.stateView.setText(R.string.stop_update);
        }
        holder.descView.setText(books.get(position).getResume());

        // All rows share one listener, and the book id stored in the container's tag is the
        // per-row value it can read from the clicked view.
        holder.hotLayout.setOnClickListener(itemClickListener);
        holder.hotLayout.setTag(books.get(position).getBookId());
        // This runs on every bind, including rebinds of recycled rows, and passes the row's root
        // view.
        ExposureTracker.trackBookExposure(trackModule, trackPage, holder.itemView, books.get(position).getBookId(), books.get(position).getBookName());
    }
}
