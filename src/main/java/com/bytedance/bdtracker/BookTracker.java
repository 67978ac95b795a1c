package com.bytedance.bdtracker;

/** Book reports, passed to EventTracker under their own event codes. */
public class BookTracker {
    public static void onCommentWrite(String index, long bookId) {
        EventTracker.trackEvent(bookId, "BOOK_COMLIST", index, "COMWRITE");
    }
}
