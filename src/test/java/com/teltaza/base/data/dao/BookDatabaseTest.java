package com.teltaza.base.data.dao;

import static org.junit.Assert.assertEquals;

import com.teltaza.base.data.dao.gen.ChapterBeanDao;
import com.teltaza.base.data.dao.gen.DaoMaster;
import com.teltaza.base.data.dao.gen.DaoSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookDatabaseTest {

    @Test
    public void shelfChaptersAndRecordsRoundTrip() {
        DaoSession session = new DaoMaster(new DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), "books.db")
                .getWritableDb()).newSession();
        session.getBookShelfBeanDao().insert(new BookShelfBean("b1", "Name", "cover", "resume", 12, 3000L, true,
                1L, 2L, 3L, "Author", true, 4, 5L));
        session.getChapterBeanDao().insert(new ChapterBean("Chapter 1", 1, "b1", false, 101, 1));
        session.getChapterBeanDao().insert(new ChapterBean("Chapter 2", 2, "b1", true, 102, 2));
        session.getChapterBeanDao().insert(new ChapterBean("Other", 3, "b2", false, 201, 1));
        session.getBookRecordBeanDao().insertOrReplace(new BookRecordBean("b1", 2, 7));
        session.clear();

        BookShelfBean book = session.getBookShelfBeanDao().load("b1");
        assertEquals("Author", book.getAuthor());
        assertEquals(4, book.getMReadChapter());
        assertEquals(true, book.getIsFinish());
        List<ChapterBean> chapters = session.getChapterBeanDao().queryBuilder()
                .where(ChapterBeanDao.Properties.BookId.eq("b1")).orderAsc(ChapterBeanDao.Properties.SeqNum).list();
        assertEquals(2, chapters.size());
        assertEquals("Chapter 2", chapters.get(1).getChapterTitle());
        assertEquals(true, chapters.get(1).getIsRead());
        assertEquals(7, session.getBookRecordBeanDao().load("b1").getPagePos());
    }
}
