/*
 * Callback for web view events: visibility, load progress, scroll position, touch down and up
 * points, page errors with URL and code, received title and view attachment.
 */
package com.bytedance.bdtracker;

import android.graphics.Point;
import android.view.View;

public interface WebViewEventListener {
    void onVisibilityChanged(boolean visible);

    void onProgressChanged(int newProgress);

    void onScrollChanged(int x, int y);

    void onTouch(View view, Point down, Point up);

    void onPageError(String url, int errorCode, String description);

    void onTitleReceived(String title);

    void onViewAttached(View view);
}
