/*
 * Tests that category picks on the start guide survive a reopen. The grid loads three categories
 * from the book API stub, each tap toggles a row's checkbox, and a new activity shows the same
 * rows checked. The picked ids are stored under "classify_ids" in the "start_guide" preferences.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartGuideActivityTest {
    private RecyclerView open() throws Exception {
        RecyclerView grid = Robolectric.buildActivity(StartGuideActivity.class).setup().get().findViewById(R.id.rv_classify);
        // Rows are loaded asynchronously, so the helper waits until all three are attached.
        Ui.waitFor(() -> grid.getChildCount() == 3);
        return grid;
    }

    /**
     * Returns the names of checked rows in on-screen order.
     */
    private static List<String> checked(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((CheckBox) row.findViewById(R.id.select_status_checkbox)).isChecked()) {
                names.add(((TextView) row.findViewById(R.id.classify_name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void keepsThePickedCategories() throws Exception {
        BookApiServer.start();
        RecyclerView grid = open();
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Fantasy", "Poetry"), checked(grid));

        // A fresh activity reads the saved picks, so the same two rows are checked again.
        grid = open();
        assertEquals(Arrays.asList("Fantasy", "Poetry"), checked(grid));
        // Unticking the first row leaves the stored ids as "13".
        grid.getChildAt(0).performClick();
        assertEquals("13", RuntimeEnvironment.getApplication().getSharedPreferences("start_guide", 0).getString("classify_ids", null));
    }
}
