package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrator.app.bean.BookCityItemBean;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;
import com.moduyues.stubs.StubServer;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest {
    private BookListActivity activity;

    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    private void open(int type, int chan) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class)
                .putExtra("data_key", "male").putExtra("type", type).putExtra("chan", chan);
        activity = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ListView list() {
        return activity.findViewById(R.id.list_view);
    }

    private TextView prompt() throws InterruptedException {
        View layout = activity.findViewById(R.id.load_prompt_layout);
        waitFor(() -> layout.getVisibility() == View.VISIBLE && layout.findViewById(R.id.prompt_text).getVisibility() == View.VISIBLE);
        return layout.findViewById(R.id.prompt_text);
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
    public void showsFirstPageLoadsSecondOnPullUpAndRefreshesOnPullDown() throws Exception {
        open(1, 1);
        waitFor(() -> list().getCount() > 0);
        assertEquals(10, list().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.load_prompt_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Silent River", ((TextView) list().getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list().setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(activity.findViewById(R.id.pull_layout), 600, 100);
        waitFor(() -> list().getCount() > 10);
        assertEquals(14, list().getCount());
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < list().getCount(); i++) {
            ids.add(((BookCityItemBean) list().getItemAtPosition(i)).getId());
        }
        assertEquals(14, ids.size());

        list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(activity.findViewById(R.id.pull_layout), 100, 600);
        waitFor(() -> list().getCount() == 10);
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        open(1, 1);
        waitFor(() -> list().getCount() > 0);
        list().setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.unregister(BookApiServer.HOST);
        drag(activity.findViewById(R.id.pull_layout), 600, 100);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list().getCount());

        BookApiServer.start();
        drag(activity.findViewById(R.id.pull_layout), 600, 100);
        waitFor(() -> list().getCount() > 10);
        assertEquals(14, list().getCount());
    }

    @Test
    public void emptyChannelShowsEmptyPrompt() throws Exception {
        open(1, 3);
        assertEquals(activity.getString(R.string.prompt_empty), prompt().getText().toString());
    }

    @Test
    public void serverDownShowsErrorAndTapRetries() throws Exception {
        StubServer.unregister(BookApiServer.HOST);
        open(1, 2);
        assertEquals(activity.getString(R.string.prompt_network_error), prompt().getText().toString());
        assertEquals(0, list().getCount());

        BookApiServer.start();
        activity.findViewById(R.id.load_prompt_layout).performClick();
        waitFor(() -> list().getCount() > 0);
        assertEquals(6, list().getCount());
    }

    @Test
    public void recreatingTheScreenKeepsOneListFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class)
                .putExtra("data_key", "male").putExtra("type", 1).putExtra("chan", 1);
        ActivityController<BookListActivity> controller = Robolectric.buildActivity(BookListActivity.class, intent).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
