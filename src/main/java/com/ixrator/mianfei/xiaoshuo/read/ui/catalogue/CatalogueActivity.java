/*
 * Lists a book's locally stored chapters, sorted by sequence number, and lets the reader pick one.
 * Each row's title comes from ReadTextUtils.getChapterTitle. The row whose sequence number equals
 * the chapter extra is ticked. A tap sets RESULT_OK with that chapter's number and closes, so the
 * caller receives it as an activity result.
 */
package com.ixrator.mianfei.xiaoshuo.read.ui.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.bdtracker.CatalogueAdapter;
import com.ixrator.mianfei.xiaoshuo.R;
import com.ixrator.mianfei.xiaoshuo.read.utils.ReadTextUtils;
import com.teltaza.base.data.dao.ChapterBean;
import com.teltaza.base.data.dao.DaoHelper;
import com.teltaza.base.data.dao.gen.ChapterBeanDao;
import com.teltaza.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's cached chapters (extras bookId, chapter: the current sequence number, ticked). A tap
 * returns the chapter's sequence number as the "chapter" extra.
 */
public class CatalogueActivity extends BaseActivity {

    /**
     * Immutable row model for the adapter: the displayed title and whether this row is the current
     * chapter.
     */
    public static class CatalogueItem {
        private final String title;
        private final boolean checked;

        CatalogueItem(String title, boolean checked) {
            this.title = title;
            this.checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        // With no extra, the row with sequence number 1 is ticked, if the book has one.
        int chapter = getIntent().getIntExtra("chapter", 1);
        // The bookId extra is a long but is matched against the column as its string form, so 42
        // queries "42" and a missing extra queries "0".
        final List<ChapterBean> chapters = DaoHelper.session().getChapterBeanDao().queryBuilder()
                .where(ChapterBeanDao.Properties.BookId.eq(String.valueOf(getIntent().getLongExtra("bookId", 0))))
                .orderAsc(ChapterBeanDao.Properties.SeqNum).list();
        List<CatalogueItem> items = new ArrayList<>();
        // Items are built in the same order as chapters, one for one, which lets the click handler
        // index chapters by adapter position.
        for (ChapterBean c : chapters) {
            items.add(new CatalogueItem(ReadTextUtils.getChapterTitle(c.getChapterTitle(), c.getSeqNum()), c.getSeqNum() == chapter));
        }
        CatalogueAdapter adapter = new CatalogueAdapter(this, items);
        adapter.setClickListener(new CatalogueAdapter.CatalogueItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns the sequence number rather than the list position, so with chapters
                // numbered 3, 4, 5 a tap on the first row returns 3.
                setResult(RESULT_OK, new Intent().putExtra("chapter", chapters.get(position).getSeqNum()));
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.rv_catalogue);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
