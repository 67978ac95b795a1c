/*
 * Picks the ad request size: 320x480 when the screen is under 320 pixels wide, else 640x960.
 */
package com.bytedance.bdtracker;

public final class ScreenSize {
    public static int[] getRequestSize() {
        int[] requestSize = new int[2];
        if (ScreenUtils.getScreenWidth() < 320) {
            requestSize[0] = 320;
            requestSize[1] = 480;
        } else {
            requestSize[0] = 640;
            requestSize[1] = 960;
        }
        return requestSize;
    }
}
