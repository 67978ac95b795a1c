package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.SearchV2Presenter;
import com.ixrator.app.bean.SearchCountBean;
import com.ixrator.app.ui.adapter.search.SearchKeyWordAdapter;
import com.ixrator.app.ui.adapter.search.SearchResultAdapter;
import com.ixrator.app.ui.adapter.search.SearchV2Adapter;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;
import com.zhangyue.event.EventManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;

    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void openHome() throws InterruptedException {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> list().getAdapter() instanceof SearchV2Adapter && list().getAdapter().getItemCount() == 3
                && activity.findViewById(R.id.load_prompt_layout).getVisibility() == View.GONE);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_search);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String text) {
        type(text);
        activity.findViewById(R.id.tv_search_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void homeShowsHotWordsBillboardAndHistoryWithClear() throws Exception {
        openHome();
        View hotRow = row(row(list(), 0).findViewById(R.id.rv_hot), 0);
        assertEquals("1", text(hotRow, R.id.tv_all));
        assertEquals("Silent", text(hotRow, R.id.tv_item_all));
        RecyclerView billboard = row(list(), 1).findViewById(R.id.rv_billboard);
        assertEquals(4, billboard.getAdapter().getItemCount());
        assertEquals("The Winter Sword", text(row(billboard, 0), R.id.tv_item_hot));

        search("Lantern");
        waitFor(() -> list().getAdapter() instanceof SearchResultAdapter);
        openHome();
        View history = row(list(), 2);
        assertEquals("Lantern", text(row(history.findViewById(R.id.rv_history), 0), R.id.tv_key_word));
        history.findViewById(R.id.tv_clear_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history = row(list(), 2);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.tv_clear_history).getVisibility());
    }

    @Test
    public void typingShowsMatchingAuthorsThenBooks() throws Exception {
        openHome();
        type("an");
        waitFor(() -> list().getAdapter() instanceof SearchKeyWordAdapter);
        assertEquals(8, list().getAdapter().getItemCount());
        String[] authors = {"Anna Reed", "Zhou Yan", "Mei Lan"};
        for (int i = 0; i < 3; i++) {
            assertEquals(authors[i], text(row(list(), i), R.id.tv_key_word));
            assertEquals("作者", text(row(list(), i), R.id.tv_auth_or_book));
        }
        assertEquals("The Wandering Moon", text(row(list(), 3), R.id.tv_key_word));
        assertEquals("The Distant Lantern", text(row(list(), 7), R.id.tv_key_word));
        assertEquals("小说", text(row(list(), 7), R.id.tv_auth_or_book));
    }

    @Test
    public void searchShowsPagesRecommendationsAndAnAuthorsBooks() throws Exception {
        openHome();
        search("an");
        // 3 authors, 10 books, the recommendations block
        waitFor(() -> list().getAdapter() instanceof SearchResultAdapter && list().getAdapter().getItemCount() == 14);
        assertEquals("Anna Reed", text(row(list(), 0), R.id.tv_author));
        assertEquals("The Crimson Harbor", text(row(list(), 3), R.id.tv_book_name));
        assertTrue(text(row(list(), 13), R.id.tv_author).startsWith("搜索《an》"));
        boolean exposed = false;
        for (String[] event : EventManager.getEvents()) {
            exposed |= Arrays.equals(new String[]{"1002", "EP_SEARCH_RESULT", "EP_SEARCH_RESULT", "0", "EP", ""}, event);
        }
        assertTrue(exposed);

        drag(activity.findViewById(R.id.pull_layout), 600, 100);
        waitFor(() -> list().getAdapter().getItemCount() == 19);
        assertEquals("The Winter Garden", text(row(list(), 18), R.id.tv_book_name));

        row(list(), 0).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("Anna Reed", text(row(list(), i), R.id.tv_author));
        }

        // nothing found: the empty prompt, the most popular books under it
        search("zzqx");
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_prompt_layout).getVisibility());
        assertEquals(activity.getString(R.string.prompt_empty), ((TextView) activity.findViewById(R.id.prompt_text)).getText().toString());
        assertTrue(text(row(list(), 0), R.id.tv_author).startsWith("搜索《zzqx》"));
        assertEquals("The Winter Sword", text(row(row(list(), 0).findViewById(R.id.rv_rm_book), 0), R.id.tv_item_hot));
    }

    @Test
    public void blankQueryIsRefused() throws Exception {
        openHome();
        search("   ");
        assertTrue(list().getAdapter() instanceof SearchV2Adapter);
        assertEquals(0, ((RecyclerView) row(list(), 2).findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void reportedCountsRankTheHotWords() throws Exception {
        openHome();
        new SearchV2Presenter(activity).reportSearchCounts(Collections.singletonList(new SearchCountBean("Quiet Road", 1000)));
        Thread.sleep(300);
        drag(activity.findViewById(R.id.pull_layout), 100, 600);
        waitFor(() -> "Quiet Road".equals(text(row(row(list(), 0).findViewById(R.id.rv_hot), 0), R.id.tv_item_all)));
    }
}
