/*
 * Drives the bookshelf grid from three pieces of state: a master list of shelf books, a display
 * copy that may end with a synthetic add-book tile, and an optional list of ids selected in edit
 * mode. updateBooks rebuilds the display copy and reloads read progress; setEditMode strips or
 * restores the add tile; the selection methods fill the id list that bindBook reads to tick
 * checkboxes. bindBook draws either the add tile or a real book, whose badge and status line come
 * from bindBookStatus comparing chapter numbers with stored read progress. Row listeners are
 * captured when each holder is built, so the three listener setters must be called before the list
 * first creates rows.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.app.common.data.response.bookshelf.BookShelfBookInfoResp;
import com.ixrator.lib.base.widget.XFrameLayout;
import com.moduyues.freereader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookShelfAdapter extends RecyclerView.Adapter {
    private static final String TAG = "";
    /**
     * Id of the add-book placeholder; any row whose book id equals it is treated as the tile, not
     * a real book.
     */
    public static final long NEW_BOOK_ID = -10001L;
    private boolean editMode;
    private Context context;
    private BookShelfBookInfoResp addBookItem;
    /**
     * Master list that updateBooks clears or appends to; the add tile is never put into it.
     */
    private List<BookShelfBookInfoResp> shelfBooks;
    /**
     * What the grid shows: a fresh copy of shelfBooks, plus addBookItem at the end when the shelf
     * holds 1 to 8 books and edit mode has not removed it.
     */
    private List<BookShelfBookInfoResp> displayBooks;
    /**
     * Per-book read progress keyed by the book id as a string, reloaded on every updateBooks.
     */
    private JSONObject readProgressJson;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;
    /**
     * Ids ticked in edit mode; created lazily, so null means nothing is selected.
     */
    private List<Long> selectedBookIds;
    private String pageName = "book_shelf";

    public BookShelfAdapter(Context context) {
        this.context = context;
        // One placeholder item reused for every rebuild of displayBooks and recognised only by its
        // id.
        addBookItem = new BookShelfBookInfoResp();
        addBookItem.setBookId(NEW_BOOK_ID);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createBookViewHolder(viewGroup, viewType);
    }

    @NonNull
    public BookShelfViewHolder createBookViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the XML root's layout parameters are not applied and the
        // RecyclerView supplies its own.
        View rootView = LayoutInflater.from(context).inflate(R.layout.bs_book_item_view, null);
        return new BookShelfViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBook((BookShelfViewHolder) holder, position);
    }

    public void bindBook(@NonNull final BookShelfViewHolder holder, int position) {
        BookShelfBookInfoResp book = displayBooks.get(position);
        holder.rootView.setTag(book);
        // Checkbox state is set from selectedBookIds on every bind, because a recycled holder
        // keeps the state of the book it showed last.
        if (editMode) {
            holder.checkBox.setChecked(selectedBookIds != null && selectedBookIds.contains(book.getBookId()));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The add tile hides every text, badge and checkbox view; the else branch has to show them
        // again because the same holder may later show a real book.
        if (book.getBookId() == NEW_BOOK_ID) {
            holder.checkBox.setVisibility(View.GONE);
            holder.bookmarkLayout.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.markingPoint.setVisibility(View.GONE);
            com.teltaza.base.utils.image.ImageHelper.clear(BaseApplication.instance.globalContext, holder.cover);
            holder.cover.setImageResource(R.mipmap.add_book_v2);
            holder.toppingIcon.setVisibility(View.GONE);
        } else {
            showView(holder.bookmarkLayout);
            showView(holder.nameText);
            showView(holder.statusText);
            // The cover is requested at 93 by 126 dp, converted to pixels.
            com.teltaza.base.utils.image.ImageHelper.loadWithOptionsAndSize(BaseApplication.instance.globalContext, book.getBookCover(), holder.cover, com.teltaza.base.utils.image.ImageHelper.defaultOptions(),
                    com.ixrator.mianfei.xiaoshuo.read.utils.ScreenUtils.dipToPx(93), com.ixrator.mianfei.xiaoshuo.read.utils.ScreenUtils.dipToPx(126));
            holder.nameText.setText(book.getBookName());
            holder.nameText.setTextColor(BaseApplication.instance.globalContext.getResources().getColor(com.zzdm.ad.R.color.book_shelf_top_text));
            // Any non-zero topping time marks the book as pinned.
            if (book.getToppingTime() != 0) {
                holder.toppingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.toppingIcon.setVisibility(View.GONE);
            }
            bindBookStatus(holder, book);
        }
    }

    @Override
    public int getItemCount() {
        return displayBooks != null ? displayBooks.size() : 0;
    }

    /**
     * Appends bookInfoList to the master list, or replaces it when resetAll is true, then rebuilds
     * displayBooks from scratch. Example: resetAll with 5 books gives 6 rows ending in the add
     * tile; 9 books give 9 rows and no tile; an empty list with resetAll leaves an empty grid with
     * no tile. updateEditStatus only forces edit mode off and leaves selectedBookIds as it was.
     */
    public void updateBooks(boolean resetAll, boolean updateEditStatus, List<BookShelfBookInfoResp> bookInfoList) {
        if (updateEditStatus) {
            editMode = false;
        }
        if (resetAll) {
            if (shelfBooks != null) {
                shelfBooks.clear();
            }
        }
        if (!CollectionHelper.isEmpty(bookInfoList)) {
            if (shelfBooks == null) {
                // Copies the incoming list so that later appends do not alter the caller's list.
                shelfBooks = new ArrayList<>(bookInfoList);
            } else {
                shelfBooks.addAll(bookInfoList);
            }
        }
        if (shelfBooks != null) {
            displayBooks = new ArrayList<>(shelfBooks);
        } else {
            displayBooks = new ArrayList<>();
        }
        if (shelfBooks != null && shelfBooks.size() > 0 && shelfBooks.size() < 9) {
            displayBooks.add(addBookItem);
        }
        // Reloaded here so bindBookStatus compares against current progress after the rebuild.
        readProgressJson = BookUpdateRecord.getChapterRecords();
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener longListener) {
        this.longClickListener = longListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Switching modes clears the selection. Entering edit mode removes a trailing add tile so it
     * cannot be ticked, and leaving restores it under the same 1 to 8 book rule that updateBooks
     * uses.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        if (selectedBookIds != null) {
            selectedBookIds.clear();
        }
        if (editMode) {
            if (displayBooks != null && displayBooks.size() > 0 &&
                    displayBooks.get(displayBooks.size() - 1).getBookId() == NEW_BOOK_ID) {
                displayBooks.remove(displayBooks.size() - 1);
            }
        } else {
            if (shelfBooks != null && shelfBooks.size() > 0 && shelfBooks.size() < 9
                    && displayBooks.get(displayBooks.size() - 1).getBookId() != NEW_BOOK_ID) {
                displayBooks.add(addBookItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the id of every row now in displayBooks, or clears all ids; when displayBooks is
     * null or empty the selection is left alone, though the list is still refreshed.
     */
    public void selectAllBooks(boolean addAll) {
        if (!CollectionHelper.isEmpty(displayBooks)) {
            if (addAll) {
                if (selectedBookIds == null) {
                    selectedBookIds = new ArrayList<>();
                } else {
                    selectedBookIds.clear();
                }
                for (BookShelfBookInfoResp book : displayBooks) {
                    selectedBookIds.add(book.getBookId());
                }
            } else {
                if (selectedBookIds != null) {
                    selectedBookIds.clear();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts real books only: with 5 books plus the tile, displayBooks has 6 entries and this
     * returns 5.
     */
    public int getDisplayCount() {
        if (!CollectionHelper.isEmpty(displayBooks)) {
            return displayBooks.size() - (displayBooks.get(displayBooks.size() - 1).getBookId() == NEW_BOOK_ID ? 1 : 0);
        }
        return 0;
    }

    /**
     * Keeps ids unique when adding and does not call notifyDataSetChanged, so the caller must
     * update the checkbox itself.
     */
    public void setBookSelected(Long id, boolean selected) {
        if (selected) {
            if (selectedBookIds == null) {
                selectedBookIds = new ArrayList<>();
            }
            if (!selectedBookIds.contains(id)) {
                selectedBookIds.add(id);
            }
        } else {
            if (selectedBookIds != null) {
                // id is a Long object, so remove(Object) drops that value rather than treating it
                // as an index.
                selectedBookIds.remove(id);
            }
        }
    }

    private void showView(View view) {
        if (view == null) {
            return;
        }
        // Skips the call when the view is already visible.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the badge and status line from the book's state and chapter numbers, checking in
     * order: recommended, never read, new chapters past read progress, unread chapters, then
     * serial or finished. The status text starts with an in-progress label for state 1 or 3 and a
     * finished label for any other state.
     */
    private void bindBookStatus(BookShelfViewHolder holder, BookShelfBookInfoResp item) {
        if (holder.bookmarkLayout == null) {
            return;
        }

        // Badge and dot are hidden first, so each branch only turns on what it needs.
        holder.bookmarkLayout.setVisibility(View.GONE);
        holder.markingPoint.setVisibility(View.GONE);
        if (item == null) {
            return;
        }
        // Exposure is recorded for every real book bound, with "0" as the second argument.
        ExposureTracker.trackBook(pageName, "0", holder.rootView, item.getBookId(), item.getBookName());
        StringBuilder sb = new StringBuilder();
        if (item.getState() == 1 || item.getState() == 3) {
            sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.on_progress));
            sb.append("");
        } else {
            sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.category_finish));
            sb.append("");
        }

        // 推荐
        if (item.getType() == 2) {
            holder.bookmarkLayout.setVisibility(View.VISIBLE);
            holder.bookmarkLayout.setBackgroundResource(R.mipmap.bg_blue);
            holder.bookmarkText.setText(R.string.recommend);
            holder.statusText.setText(sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.unread)).toString());
            holder.markingPoint.setVisibility(View.VISIBLE);
            return;
        }

        // A last read chapter of 0 or less counts as never opened, even if progress is stored for
        // the book.
        if (item.getLastReadChapter() <= 0) {
            // 未读
            holder.statusText.setText(sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.unread)).toString());
            holder.markingPoint.setVisibility(View.VISIBLE);
        } else if (item.getLastChapter() > getReadProgress(item.getBookId(), item.getLastPushChapter())) {
            // 更新
            holder.bookmarkLayout.setVisibility(View.VISIBLE);
            // Example: last chapter 42, stored progress 40 and last push chapter 35 give a
            // progress of 40, so 42 > 40 shows the update badge naming chapter 42.
            holder.bookmarkLayout.setBackgroundResource(R.mipmap.bg_yellow);
            holder.bookmarkText.setText(R.string.update);
            holder.statusText.setText(sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.update_chapter,
                    new Object[]{item.getLastChapter()})).toString());
        } else if (item.getLastChapter() > item.getLastReadChapter()) {
            // 未读 N章
            holder.statusText.setText(sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.chapter_unread,
                    new Object[]{item.getLastChapter() - item.getLastReadChapter()})).toString());
        } else {
            // Example for the branch above: last chapter 50, progress 50 and last read chapter 45
            // skip the update branch and show 5 unread chapters. This branch is reached when the
            // last chapter is at most the last read one.
            if (item.getState() == 1 || item.getState() == 3) {
                // 连载中
                holder.statusText.setText(sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.to_be_continued)).toString());
            } else {
                // 读完
                holder.statusText.setText(sb.append(com.teltaza.base.utils.ResourceUtils.getString(R.string.have_finished_reading)).toString());
            }
        }
    }

    /**
     * Returns the larger of the stored progress and defaultChapter, with stored progress counting
     * as 0 when the book has no entry. Without loaded progress, or for a non-positive id, it
     * returns defaultChapter alone.
     */
    private int getReadProgress(long bookId, int defaultChapter) {
        if (readProgressJson != null && bookId > 0) {
            return Math.max(readProgressJson.optInt(String.valueOf(bookId), 0), defaultChapter);
        }
        return defaultChapter;
    }

    /**
     * Holder for one shelf cell. It attaches the adapter's three listeners at construction, and
     * bindBook puts the book into rootView's tag so the listeners can tell which book was used.
     */
    class BookShelfViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView cover;
        public XFrameLayout bookmarkLayout;
        public TextView bookmarkText;
        public TextView nameText;
        public TextView statusText;
        public ImageView markingPoint;
        public ImageView toppingIcon;
        private CheckBox checkBox;

        public BookShelfViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;

            checkBox = rootView.findViewById(R.id.bs_book_checkbox);
            cover = rootView.findViewById(R.id.bs_book_cover);
            bookmarkLayout = rootView.findViewById(R.id.bs_bookmark_textview);
            bookmarkText = rootView.findViewById(R.id.bs_bookmark_textview_v2);
            nameText = rootView.findViewById(R.id.bs_book_name);
            statusText = rootView.findViewById(R.id.bs_book_status);
            markingPoint = rootView.findViewById(R.id.bs_marking_point);
            toppingIcon = rootView.findViewById(R.id.iv_topping);

            // Uses the listener values current at creation; a listener set later reaches only
            // holders created after it.
            rootView.setOnClickListener(clickListener);
            rootView.setOnLongClickListener(longClickListener);
            rootView.setOnTouchListener(touchListener);
        }
    }
}
