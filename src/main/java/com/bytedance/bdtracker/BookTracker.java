/*
 * Turns book, comment, module and rank actions into EventTracker calls, each with a fixed event
 * code. A module switch sends no book id, and rank reports leave the second field blank.
 */
package com.bytedance.bdtracker;

/** Book, book-city and rank reports, passed to EventTracker under their own event codes. */
public class BookTracker {
    public static void onCommentWrite(String index, long bookId) {
        EventTracker.trackEvent(bookId, "BOOK_COMLIST", index, "COMWRITE");
    }

    public static void onModuleSwitch(String moduleId) {
        EventTracker.trackEventNoId("", moduleId, "MODSWITCH");
    }

    public static void onRankClick(String rankId, long bookId) {
        EventTracker.trackEvent(bookId, "", rankId, "RANKBOOK");
    }

    public static void onSecondFrequencyRankClick(String rankId, long bookId) {
        EventTracker.trackEvent(bookId, "", rankId, "RANKBOOK2");
    }
}
