/*
 * Opens BookMoreActivity for column 101, tag "Fantasy" and repeatBookId "1002". It then loads a
 * second page and checks that book 1002 never appears while the other ids keep the server's order.
 * The first page shows 10 books, and the pull-up adds one, giving 11.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.ixrator.app.bean.BookCityItemBean;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookMoreActivityTest {
    @Test
    public void showsTheColumnsPagesInOrderWithoutTheRepeatBook() throws Exception {
        BookApiServer.start();
        // All extras, ids included, are passed as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMoreActivity.class)
                .putExtra("columnId", "101").putExtra("tag", "Fantasy").putExtra("typeId", "1").putExtra("repeatBookId", "1002");
        BookMoreActivity activity = Robolectric.buildActivity(BookMoreActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        Ui.waitFor(() -> list.getCount() == 10);

        Ui.drag(activity.findViewById(R.id.pull_layout), 600, 100);
        Ui.waitFor(() -> list.getCount() == 11);

        // Ids 1001 and 1003 at positions 0 and 1 show that 1002 was dropped from between them. The
        // last row, index 10, is 1012.
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((BookCityItemBean) list.getItemAtPosition(i)).getId());
        }
        assertFalse(ids.contains(1002L));
        assertEquals(Long.valueOf(1001), ids.get(0));
        assertEquals(Long.valueOf(1003), ids.get(1));
        assertEquals(Long.valueOf(1012), ids.get(10));
    }
}
