/*
 * Opens BookBagActivity against a stub book API server that is started before each test. With the
 * server up, the list fills with the finished books in server order and the loading prompt is
 * hidden. With the server's host unregistered, the prompt text becomes visible with the
 * network-error string.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrator.app.bean.BookCityItemBean;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;
import com.moduyues.stubs.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookBagActivityTest {
    @Before
    public void startServer() throws Exception {
        // Runs before every test, so the host is registered again even after the error test
        // unregisters it.
        BookApiServer.start();
    }

    @Test
    public void listsTheFinishedBooks() throws Exception {
        BookBagActivity activity = Robolectric.buildActivity(BookBagActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The list is filled asynchronously, so the test waits until it has items before reading
        // them.
        Ui.waitFor(() -> list.getCount() > 0);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((BookCityItemBean) list.getItemAtPosition(i)).getId());
        }
        // The ids must match this exact list and order, so missing, extra or reordered books all
        // fail.
        assertEquals(Arrays.asList(1004L, 1008L, 1012L, 1016L, 1020L, 1024L, 1028L), ids);
        assertEquals(View.GONE, activity.findViewById(R.id.load_prompt_layout).getVisibility());
    }

    @Test
    public void serverDownShowsTheErrorPrompt() throws Exception {
        // Unregistering the host before the activity starts makes its first request fail, so the
        // network-error prompt must appear.
        StubServer.unregister(BookApiServer.HOST);
        BookBagActivity activity = Robolectric.buildActivity(BookBagActivity.class).setup().get();
        TextView prompt = activity.findViewById(R.id.prompt_text);
        Ui.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.prompt_network_error), prompt.getText().toString());
    }
}
