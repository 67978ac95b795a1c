package com.ixrator.mianfei.xiaoshuo.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.FeedConfigAdapter;
import com.ixrator.app.bean.FeedConfigItemBean;
import com.ixrator.app.common.data.request.bookcity.FeedCommitReq;
import com.ixrator.app.common.data.response.FeedCommitResp;
import com.ixrator.lib.base.app.http.ApiCall;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    private FeedActivity activity;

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

    private RecyclerView configs() {
        return activity.findViewById(R.id.rv_feed_config);
    }

    private void commit(int type, String content) throws InterruptedException {
        activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        waitFor(() -> configs().getAdapter().getItemCount() == 4);
        configs().findViewHolderForAdapterPosition(type).itemView.performClick();
        ((EditText) activity.findViewById(R.id.et_feed_content)).setText(content);
        activity.findViewById(R.id.btn_feed_commit).performClick();
        waitFor(() -> activity.findViewById(R.id.load_prompt_layout).getVisibility() == View.GONE);
    }

    private ListView openHistory() {
        activity.findViewById(R.id.tv_feed_history).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(FeedBackHistoryActivity.class, next).setup().get().findViewById(R.id.lv_feed_history);
    }

    @Test
    public void submittedFeedbackIsListedInHistory() throws Exception {
        commit(1, "Chapter 3 is missing");
        assertEquals(0xFFFE8B13, ((TextView) configs().findViewHolderForAdapterPosition(1).itemView).getCurrentTextColor());
        assertEquals(activity.getString(R.string.feed_commit_ok), ShadowToast.getTextOfLatestToast());
        ListView history = openHistory();
        waitFor(() -> history.getCount() > 0);
        assertEquals("Chapter 3 is missing", history.getItemAtPosition(0));
    }

    @Test
    public void newTypesDropTheOldSelection() throws Exception {
        commit(3, "");
        FeedConfigAdapter adapter = (FeedConfigAdapter) configs().getAdapter();
        FeedConfigItemBean only = new FeedConfigItemBean();
        adapter.setFeedItems(Collections.singletonList(only));
        adapter.selectItem(0);
        assertSame(only, adapter.getSelectedItem());
    }

    @Test
    public void blankFeedbackIsRefused() throws Exception {
        commit(0, "  ");
        assertNull(ShadowToast.getTextOfLatestToast());
        ListView history = openHistory();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getCount());
    }

    @Test
    public void historyLoadsTheNextPageOnPullUp() throws Exception {
        for (int i = 1; i <= 12; i++) {
            new ApiCall.Builder<FeedCommitResp>().request(new FeedCommitReq(4, "note " + i, "", ""))
                    .responseType(FeedCommitResp.class).execute();
        }
        activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ListView history = openHistory();
        waitFor(() -> history.getCount() == 10);
        assertEquals("note 12", history.getItemAtPosition(0));
        history.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        View pull = (View) history.getParent();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 600 - 50 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 100, 0));
        waitFor(() -> history.getCount() == 12);
        assertEquals("note 1", history.getItemAtPosition(11));
    }
}
