/*
 * Binds books to cover-and-name cells in a RecyclerView, showing at most the limit given to
 * setBooks. Each cell's card, name and read views share one click listener and carry the book id
 * as their tag, so the listener can tell books apart with getTag. Every bind also reports the cell
 * to ExposureTracker with the page id and the section title and id set earlier, so setSectionInfo
 * should come before binding.
 */
package com.ixrator.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;

import com.bytedance.bdtracker.ExposureTracker;
import com.bytedance.bdtracker.FixedSixViewHolder;
import com.ixrator.app.bean.BookCityItemBean;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.List;

/** The books of one column: at most the limit, each a cell tagged with its book id. */
public class BookRowAdapter extends RecyclerView.Adapter<FixedSixViewHolder> {
    private final Context context;
    private final View.OnClickListener clickListener;
    private List<BookCityItemBean> books;
    private String pageId;
    private String sectionTitle;
    private int sectionId;

    public BookRowAdapter(Context context, View.OnClickListener clickListener, String pageChannel) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setBooks(List<BookCityItemBean> books, int limit, String pageId) {
        // Example: 10 books with limit 6 keep the first 6, while 4 books keep all 4. subList is a
        // view backed by the caller's list, not a copy.
        this.books = books.size() > limit ? books.subList(0, limit) : books;
        this.pageId = pageId;
    }

    public void setSectionInfo(String title, int id) {
        sectionTitle = title;
        sectionId = id;
    }

    @NonNull
    @Override
    public FixedSixViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FixedSixViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fixed_six, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FixedSixViewHolder holder, int position) {
        BookCityItemBean book = books.get(position);
        ImageLoader.loadGlide(context, book.getCover(), holder.cover, ImageLoader.defaultCoverOption());
        holder.nameText.setText(book.getName());
        // All three views get the same listener and tag, so a tap on any of them reaches the
        // listener with the book id.
        for (View view : new View[]{holder.cardView, holder.nameText, holder.readText}) {
            view.setOnClickListener(clickListener);
            view.setTag(book.getId());
        }
        ExposureTracker.trackBookAt(pageId, sectionTitle, holder.itemView, book.getId(), book.getName(), sectionId, null);
    }

    @Override
    public int getItemCount() {
        // Until setBooks is called the list is null and the adapter shows no rows.
        return books == null ? 0 : books.size();
    }
}
