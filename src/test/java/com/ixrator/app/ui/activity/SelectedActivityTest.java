/*
 * Opens the list screen with type 2 and channel 1 against the book API stub, and checks that it
 * shows five books, the first with id 1015.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.mianfei.xiaoshuo.book.ui.list.SelectedActivity;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectedActivityTest {
    @Test
    public void showsTheChannelsBooksOfItsType() throws Exception {
        BookApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedActivity.class).putExtra("type", 2).putExtra("chan", 1);
        ListView list = Robolectric.buildActivity(SelectedActivity.class, intent).setup().get().findViewById(R.id.list_view);
        // The list fills only after an asynchronous load, so the test waits for any item before
        // asserting the exact count of five.
        Ui.waitFor(() -> list.getCount() > 0);
        assertEquals(5, list.getCount());
        assertEquals(1015L, ((BookCityItemBean) list.getItemAtPosition(0)).getId());
    }
}
