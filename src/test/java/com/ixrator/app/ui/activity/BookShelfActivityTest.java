package com.ixrator.app.ui.activity;

import static com.ixrator.app.ui.activity.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrator.mianfei.xiaoshuo.read.utils.ReadTextUtils;
import com.moduyues.freereader.MainActivity;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest {
    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBooksAddedFromTheirDetailPagesAndSelectsAllInEditMode() throws Exception {
        for (long id : new long[]{1001, 1002}) {
            BookDetailActivity detail = BookDetailActivityTest.open(id);
            View add = detail.findViewById(R.id.btn_add_shelf);
            waitFor(add::isEnabled);
            add.performClick();
            assertEquals(detail.getString(R.string.in_shelf), ((TextView) add).getText().toString());
        }
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookShelfActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = shelf.findViewById(R.id.rv_shelf);
        assertEquals(3, grid.getChildCount());
        assertEquals("The Crimson Harbor", text(grid.getChildAt(0), R.id.bs_book_name));
        assertEquals("Finished · Unread", text(grid.getChildAt(0), R.id.bs_book_status));
        assertEquals("Serialising · Unread", text(grid.getChildAt(1), R.id.bs_book_status));

        shelf.findViewById(R.id.tv_edit).performClick();
        shelf.findViewById(R.id.tv_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(((CheckBox) grid.getChildAt(i).findViewById(R.id.bs_book_checkbox)).isChecked());
        }
    }

    @Test
    public void homeEntryPushesARandomBookWithItsFirstChapter() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView entries = home.findViewById(R.id.home_list);
        int entry = ((ArrayAdapter<String>) entries.getAdapter()).getPosition(home.getString(R.string.entrance_random_push));
        entries.performItemClick(null, entry, entry);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("randomPushBook") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("randomPushBook")).getView();
        assertTrue(Arrays.asList("The Silent River", "The Crimson Harbor", "The Golden Bridge", "The Bright Scholar")
                .contains(text(dialog, R.id.tv_book_name)));
        assertEquals("Dawn", text(dialog, R.id.tv_chapter_title));
        assertTrue(text(dialog, R.id.tv_content).startsWith("\u3000\u3000" + ReadTextUtils.toFullWidth("The river was quiet")));
    }

    @Test
    public void aRandomBookArrivingWhileTheHomeIsStoppedShowsWhenItReturns() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        ListView entries = home.findViewById(R.id.home_list);
        int entry = ((ArrayAdapter<String>) entries.getAdapter()).getPosition(home.getString(R.string.entrance_random_push));
        entries.performItemClick(null, entry, entry);
        controller.pause().stop();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("randomPushBook") != null);
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("randomPushBook")).getView();
        assertEquals("Dawn", text(dialog, R.id.tv_chapter_title));
    }
}
