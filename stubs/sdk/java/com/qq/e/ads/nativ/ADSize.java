package com.qq.e.ads.nativ;

/** Stand-in for the GDT (广点通) ad SDK: only the members the app calls. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
