/*
 * Writes a chapter's text as UTF-8 into the app's private files directory, replacing any earlier
 * copy of the same chapter id.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import com.bytedance.bdtracker.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Chapters are kept as files/book/<bookId>/<chapterId>. */
public class ChapterFileUtils {
    public static void saveChapter(String bookId, String chapterId, String content) throws IOException {
        File file = new File(BaseApplication.instance.globalContext.getFilesDir(), "book/" + bookId + "/" + chapterId);
        // Creates the book's directory on first save. If the directory can't be made, the failure
        // surfaces as the FileOutputStream's IOException.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even when the write throws.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
