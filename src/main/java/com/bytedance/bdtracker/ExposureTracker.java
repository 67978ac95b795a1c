/*
 * Logs an "EP" exposure event through TrackerManager only the first time a page, module and book
 * id combination is seen in the process. The two public wrappers fix the list index at 0.
 */
package com.bytedance.bdtracker;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/** Reports a book shown in a list, once per page, module and book. */
public class ExposureTracker {
    /**
     * Keys look like "home|banner|42" and stay for the life of the process.
     */
    private static final Set<String> REPORTED = new HashSet<>();

    public static void trackBookAt(String page, String module, View view, long bookId, String name, int index, Object extra) {
        // Set.add returns false for a key already present, so repeated exposures are dropped.
        if (REPORTED.add(page + "|" + module + "|" + bookId)) {
            TrackerManager.getInstance().logEvent(bookId, page, module, index, "EP", name);
        }
    }

    public static void trackBookExposure(String module, String page, View view, long bookId, String name) {
        trackBookAt(page, module, view, bookId, name, 0, null);
    }

    public static void trackBook(String page, String module, View view, long bookId, String name) {
        trackBookAt(page, module, view, bookId, name, 0, null);
    }
}
