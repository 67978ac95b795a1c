/*
 * Inserts chapters for two books into the DAO, opens the catalogue for one book with a current
 * chapter set, and checks the rows shown and the result returned when a row is tapped. The
 * chapters go in out of order, yet the rows are expected in chapter order 1, 2, 3, so the screen
 * must both filter by book and sort.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrator.mianfei.xiaoshuo.read.ui.catalogue.CatalogueActivity;
import com.moduyues.freereader.R;
import com.teltaza.base.data.dao.ChapterBean;
import com.teltaza.base.data.dao.DaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueActivityTest {
    @Test
    public void ticksTheCurrentChapterAndReturnsTheTappedOne() {
        // The fourth chapter belongs to book "1002", so it must not appear among the three rows;
        // inserting "Harbor" first shows that row order does not follow insertion order.
        DaoHelper.session().getChapterBeanDao().insertInTx(new ChapterBean("Harbor", 1009003, "1009", false, 1009003, 3),
                new ChapterBean("Dawn", 1009001, "1009", false, 1009001, 1),
                new ChapterBean("Crossing", 1009002, "1009", false, 1009002, 2),
                new ChapterBean("Other", 1002001, "1002", false, 1002001, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogueActivity.class).putExtra("bookId", 1009L).putExtra("chapter", 2);
        CatalogueActivity activity = Robolectric.buildActivity(CatalogueActivity.class, intent).setup().get();
        // Runs posted main-looper work so loading has finished before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rv_catalogue);
        assertEquals(3, rows.getChildCount());
        assertEquals("第1章    Dawn", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        for (int i = 0; i < 3; i++) {
            // With chapter 2 passed as the current one, only the row at index 1 shows the tick,
            // and the other two are GONE.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, rows.getChildAt(i).findViewById(R.id.iv_tick).getVisibility());
        }
        // Tapping the third row sets RESULT_OK, and that row's chapter number, 3, is put in the
        // result intent's "chapter" extra.
        rows.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("chapter", 0));
    }
}
