package com.bytedance.bdtracker;

import com.ixrator.mianfei.xiaoshuo.read.utils.ChapterFileUtils;
import com.teltaza.base.data.bean.ChapterUrlBean;
import com.teltaza.base.data.dao.ChapterBean;
import com.teltaza.base.data.dao.DaoHelper;
import com.teltaza.base.utils.LogUtils;

import java.io.IOException;
import java.util.List;

/** Caches downloaded chapters: each one's content as a file, its entry in the chapter table. */
public class ChapterDownloadWriter {
    public static void writeChapters(long bookId, String title, List<ChapterUrlBean> chapters) {
        String id = String.valueOf(bookId);
        for (ChapterUrlBean c : chapters) {
            try {
                ChapterFileUtils.saveChapter(id, c.chapterId + "", c.content);
            } catch (IOException e) {
                LogUtils.e("ChapterDownloadWriter", title, e);
                continue;
            }
            // The server's chapter id is unique across books, so it serves as the row id.
            DaoHelper.session().getChapterBeanDao().insertOrReplace(new ChapterBean(c.chapterTitle, c.chapterId, id, false, c.chapterId, c.seqNum));
        }
    }
}
