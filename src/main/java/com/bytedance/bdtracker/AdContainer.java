/*
 * Contract for an ad view holder: gives its view and parent container, binds clickable views to a
 * listener, refreshes and tears down.
 */
package com.bytedance.bdtracker;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface AdContainer {
    View getView();

    ViewGroup getContainer();

    void bindViews(List<View> clickViews, View creativeView, ViewEventListener listener);

    ControlListener getTracker();

    void refresh();

    void destroy();
}
