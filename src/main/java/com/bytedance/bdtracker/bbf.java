package com.bytedance.bdtracker;

/** A start-up step the splash runs off the UI thread; the tree does not show its work. */
public class bbf {
    public static void c() {
    }
}
