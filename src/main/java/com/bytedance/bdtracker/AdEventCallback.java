/*
 * Declares a single callback, onEvent, with no arguments and no result.
 */
package com.bytedance.bdtracker;

public interface AdEventCallback {

    void onEvent();
}
