/*
 * Tests BookRankActivity with rankFrequency "1", with the book API server started before each
 * test. For rank 9001 it checks each row's name, position, formatted value and type label, loads
 * page two with a pull-up, and opens a book with a row tap. For unknown rank 1234 it checks the
 * empty prompt.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrator.app.bean.BookRankItemBean;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookRankActivityTest {
    private BookRankActivity activity;

    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    private void open(long rankId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookRankActivity.class)
                .putExtra("rankId", rankId).putExtra("rankFrequency", "1");
        activity = Robolectric.buildActivity(BookRankActivity.class, intent).setup().get();
    }

    private ListView list() {
        return activity.findViewById(R.id.list_view);
    }

    /**
     * Reads from a laid-out child row, so the row must be on screen; the tall screen qualifier
     * lets all 10 rows lay out.
     */
    private String text(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsBooksByWeeklyCollectsAndLoadsTheNextPage() throws Exception {
        open(9001);
        Ui.waitFor(() -> list().getChildCount() == 10);
        assertEquals("The Wandering Moon", text(0, R.id.rank_name));
        assertEquals("1", text(0, R.id.rank_rank_pos));
        // Row values are compared exactly as the activity formats them.
        assertEquals("2亿", text(0, R.id.tv_rank_value));
        assertEquals("热度", text(0, R.id.tv_rank_type));
        assertEquals("1万", text(1, R.id.tv_rank_value));

        Ui.drag(activity.findViewById(R.id.pull_layout), 600, 100);
        Ui.waitFor(() -> list().getCount() == 20);
        // Item 10, the first of page two, has rank 11, so ranks continue across pages.
        assertEquals(11, ((BookRankItemBean) list().getItemAtPosition(10)).getRank());

        // The second row is book 1013, and tapping it starts BookDetailActivity with that id.
        list().getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixrator.app.ui.activity.BookDetailActivity", next.getComponent().getClassName());
        assertEquals(1013L, next.getLongExtra("bookId", 0));
    }

    @Test
    public void unknownRankShowsTheEmptyPrompt() throws Exception {
        open(1234);
        View prompt = activity.findViewById(R.id.prompt_text);
        Ui.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.prompt_empty), ((TextView) prompt).getText().toString());
    }
}
