/*
 * Shows the bookshelf in a three-column grid, read again from the local BookShelfBean table on
 * every resume with the newest added first. Each stored row is copied into a
 * BookShelfBookInfoResp, the type the adapter takes. Clicks on the edit toggle and on select-all,
 * and the clicks the adapter forwards to this activity, all arrive in onClick. There the view id
 * or the book tag decides whether to toggle edit mode, select books, open the new-book list or
 * open a book.
 */
package com.ixrator.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.bytedance.bdtracker.BookShelfAdapter;
import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.app.common.data.response.bookshelf.BookShelfBookInfoResp;
import com.moduyues.freereader.R;
import com.teltaza.base.data.dao.BookShelfBean;
import com.teltaza.base.data.dao.DaoHelper;
import com.teltaza.base.data.dao.gen.BookShelfBeanDao;
import com.teltaza.base.ui.activity.BaseActivity;
import com.zzdm.ad.router.BaseData;

import java.util.ArrayList;
import java.util.List;

/** The bookshelf: the books added from their detail pages, newest first; edit mode selects books. */
public class BookShelfActivity extends BaseActivity {
    private BookShelfAdapter adapter;
    /**
     * Mirrors the edit mode given to the adapter; onResume sets it back to false each time it
     * rebuilds the list.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf);
        adapter = new BookShelfAdapter(this);
        adapter.setClickListener(this);
        RecyclerView shelf = findViewById(R.id.rv_shelf);
        shelf.setLayoutManager(new GridLayoutManager(this, 3));
        shelf.setAdapter(adapter);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<BookShelfBookInfoResp> books = new ArrayList<>();
        for (BookShelfBean bean : DaoHelper.session().getBookShelfBeanDao().queryBuilder()
                .orderDesc(BookShelfBeanDao.Properties.AddTime).list()) {
            BookShelfBookInfoResp book = new BookShelfBookInfoResp();
            // The stored bookId is text that is parsed here; a non-numeric id throws
            // NumberFormatException and stops the whole rebuild.
            book.setBookId(Long.parseLong(bean.getBookId()));
            book.setBookName(bean.getBookName());
            book.setBookCover(bean.getBookCover());
            // Finished books get state 2 and all others state 1.
            book.setState(bean.getIsFinish() ? 2 : 1);
            book.setLastChapter(bean.getChapterCount());
            book.setLastReadChapter(bean.getMReadChapter());
            books.add(book);
        }
        editMode = false;
        adapter.updateBooks(true, true, books);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            editMode = !editMode;
            adapter.setEditMode(editMode);
        } else if (v.getId() == R.id.tv_select_all) {
            adapter.selectAllBooks(true);
        } else {
            // Any click that is neither button must come from a view whose tag is a
            // BookShelfBookInfoResp, or this cast fails.
            long id = ((BookShelfBookInfoResp) v.getTag()).getBookId();
            // The cell with the NEW_BOOK_ID value opens the new-book list with fixed extras
            // instead of a book.
            if (id == BookShelfAdapter.NEW_BOOK_ID) {
                startActivity(new Intent(this, BookListActivity.class).putExtra("data_key", "male").putExtra("type", 1)
                        .putExtra("chan", 1).putExtra("curr_page_id", "book_city_new_book"));
            } else if (editMode) {
                // In edit mode a tap sets the selection to the opposite of the cell checkbox's
                // current state, then redraws every cell.
                adapter.setBookSelected(id, !((CheckBox) v.findViewById(R.id.bs_book_checkbox)).isChecked());
                adapter.notifyDataSetChanged();
            } else {
                // Outside edit mode the book id is handed to ZdRouter.navigate as a string, with
                // book_shelf as the source.
                ZdRouter.navigate(this, String.valueOf(id), new BaseData("book_shelf"), "book_shelf", 0, "");
            }
        }
    }
}
