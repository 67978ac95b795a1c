/*
 * Checks BookDetailActivity: how it is reached from a BookListActivity row, its book fields, its
 * hot and other recommendation lists, its formatted trial chapter, a download that stores chapters
 * in the database and in files, a download check the server refuses, and an unknown book. The
 * server is started before each test. `open` is static and package-visible so
 * BookShelfActivityTest can reuse it to put books on the shelf.
 */
package com.ixrator.app.ui.activity;

import static com.ixrator.app.ui.activity.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ChapterDownloadPresenter;
import com.ixrator.mianfei.xiaoshuo.read.utils.ReadTextUtils;
import com.moduyues.freereader.R;
import com.moduyues.stubs.BookApiServer;
import com.teltaza.base.data.dao.DaoHelper;
import com.teltaza.base.data.dao.gen.ChapterBeanDao;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        BookApiServer.start();
    }

    /**
     * Returns as soon as `setup` ends, before the book data arrives, so callers must wait for the
     * views they read.
     */
    static BookDetailActivity open(long bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", bookId);
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bookRowOpensDetailWithRecommendationsAndTrialChapter() throws Exception {
        // data_key "male" with type 1 and chan 1 gives the list whose first row is book 1001.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class)
                .putExtra("data_key", "male").putExtra("type", 1).putExtra("chan", 1);
        BookListActivity books = Robolectric.buildActivity(BookListActivity.class, list).setup().get();
        ListView rows = books.findViewById(R.id.list_view);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent started = shadowOf(books).getNextStartedActivity();
        assertEquals(1001, started.getLongExtra("bookId", 0));

        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, started).setup().get();
        RecyclerView hot = detail.findViewById(R.id.rv_hot);
        RecyclerView other = detail.findViewById(R.id.rv_other);
        TextView content = detail.findViewById(R.id.tv_chapter_content);
        // Three loads finish separately, so the wait covers all of them: 3 hot books, at least one
        // other recommendation, and non-empty chapter text.
        waitFor(() -> hot.getChildCount() == 3 && other.getChildCount() > 0 && content.length() > 0);
        assertEquals("The Silent River", text(detail.getWindow().getDecorView(), R.id.tv_book_name));
        assertEquals("Lin Mo", text(detail.getWindow().getDecorView(), R.id.tv_author));
        assertEquals("The Hidden Bell", text(hot.getChildAt(0), R.id.tv_book_name));
        // The count is compared exactly as the activity formats it.
        assertEquals("5.2万", text(hot.getChildAt(0), R.id.tv_sum));
        assertEquals("The Golden Bridge", text(other.getChildAt(0), R.id.tv_book_name));
        assertEquals("Dawn", text(detail.getWindow().getDecorView(), R.id.tv_chapter_title));
        // Each chapter paragraph starts with two U+3000 ideographic spaces followed by its text
        // run through `ReadTextUtils.toFullWidth`. Paragraphs after the first come after a
        // newline, so the second assertion looks for "\n" before the prefix.
        assertTrue(content.getText().toString().startsWith("\u3000\u3000" + ReadTextUtils.toFullWidth("The river was quiet")));
        assertTrue(content.getText().toString().contains("\n\u3000\u3000" + ReadTextUtils.toFullWidth("A boat waited")));
        // Book 1001 offers exactly one download option.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_download)).getChildCount());

        hot.getChildAt(0).performClick();
        assertEquals(1004, shadowOf(detail).getNextStartedActivity().getLongExtra("bookId", 0));
    }

    @Test
    public void downloadChecksThenCachesTheChapters() throws Exception {
        BookDetailActivity detail = open(1002);
        LinearLayout options = detail.findViewById(R.id.ll_download);
        // Add-shelf is enabled only once the book has loaded; the unknown-book test shows it stays
        // disabled otherwise.
        waitFor(() -> options.getChildCount() > 0 && detail.findViewById(R.id.btn_add_shelf).isEnabled());
        options.getChildAt(0).performClick();
        ChapterBeanDao chapters = DaoHelper.session().getChapterBeanDao();
        // Tapping the first option checks and then downloads. The chapter table reaches 3 rows,
        // all for book 1002, and each chapter also gets one file under files/book/1002. The total
        // count assumes the table starts empty.
        waitFor(() -> chapters.count() == 3);
        assertEquals(3, chapters.queryBuilder().where(ChapterBeanDao.Properties.BookId.eq("1002")).count());
        assertEquals(3, new File(detail.getFilesDir(), "book/1002").list().length);
        assertEquals(detail.getString(R.string.download_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedDownloadCheckShowsTheServerMessageAndCachesNothing() throws Exception {
        BookDetailActivity detail = open(1002);
        // The presenter is called directly with these arguments, and the server refuses the check.
        // Its message is shown verbatim as a toast, and no chapter is stored.
        new ChapterDownloadPresenter(detail).checkChapterDownload(5, 0, 1002);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("chapters out of range", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DaoHelper.session().getChapterBeanDao().count());
    }

    @Test
    public void unknownBookShowsTheEmptyPrompt() throws Exception {
        BookDetailActivity detail = open(99);
        TextView prompt = detail.findViewById(R.id.prompt_text);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        // After the prompt appears, the test sleeps and drains the looper again to show that later
        // work keeps the empty prompt up and add-shelf disabled.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.load_prompt_layout).getVisibility());
        assertEquals(detail.getString(com.teltaza.base.R.string.prompt_empty), prompt.getText().toString());
        assertFalse(detail.findViewById(R.id.btn_add_shelf).isEnabled());
    }
}
