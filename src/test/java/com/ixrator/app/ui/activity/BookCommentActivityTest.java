/*
 * Covers BookCommentActivity (paging, refresh, empty and error prompts) and the
 * WriteBookCommentActivity editor it opens, with the book API server started before each test.
 * `open` passes a bookId and source "BOOK_DETAIL". `prompt` waits until both the prompt layout and
 * its text are visible. Flows between activities are driven by hand: the test takes the intent
 * that was started for result, builds that activity from it, and passes the result code back with
 * `receiveResult`, because Robolectric does not route results between activities. Whether the user
 * is logged in decides whether the write icon opens the editor or the login screen.
 */
package com.ixrator.app.ui.activity;

import static com.ixrator.app.ui.activity.Ui.drag;
import static com.ixrator.app.ui.activity.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrator.app.bean.CommentItemBean;
import com.ixrator.lib.base.app.user.UserManager;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;
import com.moduyues.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BookCommentActivityTest {
    private BookCommentActivity activity;

    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    /**
     * In these tests book 1001 has comments and book 1003 has none.
     */
    private void open(long bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentActivity.class)
                .putExtra("bookId", bookId).putExtra("source", "BOOK_DETAIL");
        activity = Robolectric.buildActivity(BookCommentActivity.class, intent).setup().get();
    }

    private ListView list() {
        return activity.findViewById(R.id.list_view);
    }

    /**
     * The wait needs both the layout and its text visible before returning, so callers read the
     * final prompt text.
     */
    private TextView prompt() throws InterruptedException {
        TextView text = activity.findViewById(R.id.prompt_text);
        waitFor(() -> activity.findViewById(R.id.load_prompt_layout).getVisibility() == View.VISIBLE && text.getVisibility() == View.VISIBLE);
        return text;
    }

    @Test
    public void pagesRefreshesAndListsAPostedCommentFirst() throws Exception {
        open(1001);
        waitFor(() -> list().getCount() > 0);
        assertEquals(20, list().getCount());
        // Selecting the last row puts the list at its bottom, so the upward drag counts as
        // load-more and adds one comment (20 to 21). Selecting row 0 before the downward drag
        // makes that drag a refresh back to the first 20.
        list().setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        drag(activity.findViewById(R.id.pull_layout), 600, 100);
        waitFor(() -> list().getCount() > 20);
        assertEquals(21, list().getCount());
        list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(activity.findViewById(R.id.pull_layout), 100, 600);
        waitFor(() -> list().getCount() == 20);

        // After login, the write icon opens the editor with request code 1005 instead of the login
        // screen used in the guest test.
        UserManager.getInstance().login();
        activity.findViewById(R.id.iv_write_comments_icon).performClick();
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1005, write.requestCode);
        WriteBookCommentActivity editor = Robolectric.buildActivity(WriteBookCommentActivity.class, write.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_comment)).setText("  A fine river story.  ");
        ((RatingBar) editor.findViewById(R.id.rb_vote)).setRating(4);
        editor.findViewById(R.id.btn_submit).performClick();
        waitFor(editor::isFinishing);
        // A successful submit finishes the editor with result code 1003.
        assertEquals(1003, shadowOf(editor).getResultCode());

        // Passing 1003 back makes the list reload. The wait holds until the first row is the new
        // comment by "reader" and the page is still 20 rows long.
        shadowOf(activity).receiveResult(write.intent, 1003, null);
        waitFor(() -> list().getCount() == 20 && "reader".equals(((CommentItemBean) list().getItemAtPosition(0)).getNick()));
        CommentItemBean mine = (CommentItemBean) list().getItemAtPosition(0);
        assertEquals("A fine river story.", mine.getContent());
        assertEquals(4f, mine.getVote(), 0);
        // Finishing shows that the comment activity hands 1003 on as its own result.
        activity.finish();
        assertEquals(1003, shadowOf(activity).getResultCode());
    }

    @Test
    public void guestIsSentToLoginFirst() throws Exception {
        open(1001);
        activity.findViewById(R.id.iv_write_comments_icon).performClick();
        // A guest's tap starts LoginActivity for result with request code 1009, and a login click
        // returns 1008.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1009, login.requestCode);
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        loginActivity.findViewById(R.id.btn_login).performClick();
        assertEquals(1008, shadowOf(loginActivity).getResultCode());

        // After 1008 is passed back, the same icon opens the editor, and the activity's own result
        // becomes 1008.
        shadowOf(activity).receiveResult(login.intent, 1008, null);
        activity.findViewById(R.id.iv_write_comments_icon).performClick();
        assertEquals(WriteBookCommentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.finish();
        assertEquals(1008, shadowOf(activity).getResultCode());
    }

    @Test
    public void bookWithoutCommentsShowsTheEmptyPrompt() throws Exception {
        open(1003);
        assertEquals(activity.getString(com.teltaza.base.R.string.prompt_empty), prompt().getText().toString());
    }

    @Test
    public void failedLoadShowsTheErrorPromptAndATapRetries() throws Exception {
        // With the host unregistered, the first load fails. After the server restarts, tapping the
        // prompt layout retries and loads 20 comments.
        StubServer.unregister(BookApiServer.HOST);
        open(1001);
        TextView prompt = prompt();
        assertEquals(activity.getString(com.teltaza.base.R.string.prompt_network_error), prompt.getText().toString());
        BookApiServer.start();
        activity.findViewById(R.id.load_prompt_layout).performClick();
        waitFor(() -> list().getCount() == 20);
    }

    /**
     * The editor is built alone with a rating but no text. A refused submit posts nothing to wait
     * for, so the test sleeps, drains the looper, and checks that the editor is still open.
     */
    @Test
    public void emptyCommentIsRefusedAndTheEditorStaysOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteBookCommentActivity.class).putExtra("bookId", 1001L);
        WriteBookCommentActivity editor = Robolectric.buildActivity(WriteBookCommentActivity.class, intent).setup().get();
        ((RatingBar) editor.findViewById(R.id.rb_vote)).setRating(5);
        editor.findViewById(R.id.btn_submit).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, editor.isFinishing());
    }
}
