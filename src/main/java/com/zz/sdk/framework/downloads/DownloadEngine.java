package com.zz.sdk.framework.downloads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.bdtracker.DownloadDatabase;

import java.io.File;

/** The DSP SDK's own download engine, used where the system DownloadManager is not. */
public class DownloadEngine {

    /** Starts the engine; finished rows older than cacheDuration ms are dropped with their files. */
    public static void init(Context context, long cacheDuration) {
        DownloadManager2.init(context);
        Cursor cursor = DownloadDatabase.queryCursor(context, new String[]{DownloadDatabase.ID},
                " status >= '200' AND last_modified_time < ?", new String[]{String.valueOf(System.currentTimeMillis() - cacheDuration)});
        if (cursor == null)
            return;
        while (cursor.moveToNext())
            DownloadManager2.deleteDownloads(context, cursor.getLong(0));
        cursor.close();
    }

    /** Queues url into dir (named by the URL's hash); returns the download id or -1. */
    public static long enqueue(Context context, String title, String url, String mimeType, String dir, boolean showNotification) {
        DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(Uri.parse(url))
                .setTitle(title)
                .setMimeType(mimeType)
                .setDownCachePath(new File(dir, String.valueOf(url.hashCode())).getAbsolutePath())
                .setVisibility(showNotification ? DownloadManager2.DownloadRequest.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager2.DownloadRequest.VISIBILITY_HIDDEN);
        return DownloadManager2.addDownload(context, request);
    }

    public static int remove(Context context, long... ids) {
        return DownloadManager2.deleteDownloads(context, ids);
    }

    public static Cursor query(Context context, String[] columns, String selection, String[] selectionArgs) {
        return DownloadDatabase.queryCursor(context, columns, selection, selectionArgs);
    }
}
