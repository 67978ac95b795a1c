/*
 * Tests BookNewActivity, with the book API server started before each test. The first check covers
 * the newest books loaded page by page under a header row that lists the site's books. The second
 * covers the network-error prompt when the server is down.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;
import com.moduyues.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookNewActivityTest {
    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    @Test
    public void showsNewestBooksPageByPageUnderTheSitesBooks() throws Exception {
        BookNewActivity activity = Robolectric.buildActivity(BookNewActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        TextView sites = activity.findViewById(R.id.tv_sites);
        // one header row (the site's books) above the names
        Ui.waitFor(() -> list.getCount() == 11 && sites.length() > 0);
        assertEquals("The Iron Harbor、The Jade Valley、The Wandering Bell", sites.getText().toString());
        // Index 1 holds the first book because index 0 is the header.
        assertEquals("The Winter Garden", list.getItemAtPosition(1));
        assertEquals(View.GONE, activity.findViewById(R.id.load_prompt_layout).getVisibility());

        Ui.drag(activity.findViewById(R.id.pull_layout), 600, 100);
        // The second page adds 10 rows, giving 21. Position 1 is unchanged, so pages are appended
        // rather than replacing the list.
        Ui.waitFor(() -> list.getCount() == 21);
        assertEquals("The Winter Garden", list.getItemAtPosition(1));
        assertEquals("The Autumn Crown", list.getItemAtPosition(18));
    }

    @Test
    public void serverDownShowsTheErrorPrompt() throws Exception {
        StubServer.unregister(BookApiServer.HOST);
        BookNewActivity activity = Robolectric.buildActivity(BookNewActivity.class).setup().get();
        TextView prompt = activity.findViewById(R.id.prompt_text);
        Ui.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.prompt_network_error), prompt.getText().toString());
    }
}
