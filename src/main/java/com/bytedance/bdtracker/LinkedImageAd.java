package com.bytedance.bdtracker;

/**
 * A splash ad that may carry a second, linked image.
 */
public interface LinkedImageAd {
    boolean hasLinkedImage();

    String getLinkedImage();
}
