/*
 * Starts the book detail activity by class name, passing the book id as a long and the page as the
 * source extra. Both navigate overloads end in the same open().
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zzdm.ad.router.BaseData;

/**
 * Opens a book's detail page with the extras it reads: bookId (long) and source (the page it was
 * opened from).
 */
public class ZdRouter {
    static final String BOOK_DETAIL = "com.ixrator.app.ui.activity.BookDetailActivity";

    public static void navigate(Context context, String bookId, BaseData data, String page, int source, String extra) {
        open(context, bookId, page);
    }

    public static void navigate(Context context, String bookId, BaseData data, String page, String source, int code) {
        open(context, bookId, page);
    }

    private static void open(Context context, String bookId, String page) {
        // bookId must be decimal digits within long range. Otherwise Long.parseLong throws before
        // any activity starts.
        Intent intent = new Intent().setClassName(context, BOOK_DETAIL)
                .putExtra("bookId", Long.parseLong(bookId))
                .putExtra("source", page);
        // A non-Activity context has no task to start into, so Android requires NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
