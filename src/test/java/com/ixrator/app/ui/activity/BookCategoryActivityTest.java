/*
 * Drives BookCategoryActivity under Robolectric, with the book API server started before each
 * test, and reads what its group and category RecyclerViews show. `texts` gathers one TextView id
 * from each laid-out row of a list and skips rows that lack it, so one list holding both header
 * and category rows can be read one row type at a time. `open` builds the activity and waits for
 * the first category name, which every test that reads or clicks rows needs first.
 */
package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

/**
 * The 2000dp screen height leaves room for every row to be laid out, because `texts` reads
 * attached child views, not adapter items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookCategoryActivityTest {
    private BookCategoryActivity activity;

    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    /**
     * Returns the texts in child order. Example: a category list with a "Popular" header and rows
     * "Fantasy" and "Mystery" gives ["Popular"] for category_group_name and ["Fantasy", "Mystery"]
     * for category_name_textview.
     */
    private List<String> texts(int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(BookCategoryActivity.class).setup().get();
        // `setup` returns before the response arrives, so reading the lists straight away would
        // find them empty.
        Ui.waitFor(() -> !texts(R.id.rv_category, R.id.category_name_textview).isEmpty());
    }

    @Test
    public void showsTheGroupsAndTheChosenGroupsCategories() throws Exception {
        open();
        assertEquals(Arrays.asList("Boys", "Classics"), texts(R.id.rv_group, R.id.group_name_textview));
        assertEquals(Arrays.asList("Popular"), texts(R.id.rv_category, R.id.category_group_name));
        assertEquals(Arrays.asList("Fantasy", "Mystery"), texts(R.id.rv_category, R.id.category_name_textview));
        assertEquals(Arrays.asList("Eastern/Western", "Cases"), texts(R.id.rv_category, R.id.category_tag_textview));

        ((RecyclerView) activity.findViewById(R.id.rv_group)).getChildAt(1).performClick();
        Ui.waitFor(() -> texts(R.id.rv_category, R.id.category_name_textview).equals(Arrays.asList("Poetry")));
        assertEquals(Arrays.asList("Verse"), texts(R.id.rv_category, R.id.category_group_name));
    }

    @Test
    public void aCategoryListsItsTaggedBooksPageByPageAndBySubCategory() throws Exception {
        open();
        ((RecyclerView) activity.findViewById(R.id.rv_category)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CategoryBookActivity books = Robolectric.buildActivity(CategoryBookActivity.class, intent).setup().get();
        ListView list = books.findViewById(R.id.list_view);
        // The first page holds 10 books. The upward drag, from y=600 to y=100, loads the next page
        // and adds 2 books, giving 12.
        Ui.waitFor(() -> list.getCount() == 10);
        assertEquals("The Silent River", list.getItemAtPosition(0));

        Ui.drag(books.findViewById(R.id.pull_layout), 600, 100);
        Ui.waitFor(() -> list.getCount() == 12);
        assertEquals("The Stone Orchard", list.getItemAtPosition(11));

        ((RecyclerView) books.findViewById(R.id.rv_sub)).getChildAt(1).performClick();
        Ui.waitFor(() -> list.getCount() == 6);
        assertEquals("The Crimson Harbor", list.getItemAtPosition(0));
    }

    @Test
    public void serverDownShowsTheErrorPrompt() throws Exception {
        // The host is unregistered before the activity is built, so its first request fails and
        // the network-error prompt shows.
        StubServer.unregister(BookApiServer.HOST);
        activity = Robolectric.buildActivity(BookCategoryActivity.class).setup().get();
        TextView prompt = activity.findViewById(R.id.prompt_text);
        Ui.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.prompt_network_error), prompt.getText().toString());
    }
}
