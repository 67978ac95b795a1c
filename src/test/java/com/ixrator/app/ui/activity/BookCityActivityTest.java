package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookCityActivityTest {
    private BookCityActivity activity;

    private View module(int index) {
        ListView list = activity.findViewById(R.id.list_view);
        return list.getChildAt(1 + index);
    }

    private List<String> names(View module) {
        // Before the modules load, the list's second row may be another view, with no grid.
        RecyclerView grid = module.findViewById(R.id.rv_all_list);
        return grid == null ? new ArrayList<>() : names(grid);
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private void open() throws Exception {
        BookApiServer.start();
        // An empty channel: the module cells' exposure index falls back to 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCityActivity.class).putExtra("page_channel", "");
        activity = Robolectric.buildActivity(BookCityActivity.class, intent).setup().get();
        Ui.waitFor(() -> module(0) != null && names(module(0)).size() == 3);
    }

    @Test
    public void switchesShowTheModulesNextBatchesAndACellOpensTheBook() throws Exception {
        open();
        assertEquals("Fantasy picks", ((TextView) module(0).findViewById(R.id.module_title)).getText().toString());
        assertEquals(Arrays.asList("The Silent River", "The Crimson Harbor", "The Northern Valley"), names(module(0)));
        // the column under the modules: its first four books
        assertEquals(Arrays.asList("The Autumn Crown", "The Winter Sword", "The Bright Scholar", "The Paper Letter"),
                names((RecyclerView) ((RecyclerView) module(2)).getChildAt(0)));

        module(0).findViewById(R.id.tv_switch).performClick();
        Ui.waitFor(() -> !names(module(0)).contains("The Silent River"));
        assertEquals(Arrays.asList("The Hidden Bell", "The Iron Mountain", "The Jade Tower"), names(module(0)));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        RecyclerView grid = module(0).findViewById(R.id.rv_all_list);
        grid.getChildAt(1).findViewById(R.id.tv_name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixrator.app.ui.activity.BookDetailActivity", next.getComponent().getClassName());
        assertEquals(1005L, next.getLongExtra("bookId", 0));

        // each switch goes on after the last book shown
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        module(0).findViewById(R.id.tv_switch).performClick();
        Ui.waitFor(() -> !names(module(0)).contains("The Hidden Bell"));
        assertEquals(Arrays.asList("The Wandering Moon", "The Last Lantern", "The Golden Bridge"), names(module(0)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        module(0).findViewById(R.id.tv_switch).performClick();
        Ui.waitFor(() -> !names(module(0)).contains("The Wandering Moon"));
        assertEquals(Arrays.asList("The Quiet Road", "The Distant Garden", "The Stone Orchard"), names(module(0)));
    }

    @Test
    public void switchWithNoUnseenBookKeepsTheBatch() throws Exception {
        open();
        List<String> shown = names(module(1));
        assertEquals(3, shown.size());
        module(1).findViewById(R.id.tv_switch).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, names(module(1)));
    }
}
