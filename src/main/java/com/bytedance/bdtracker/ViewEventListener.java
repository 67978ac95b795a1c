/*
 * Callback for a view being shown or clicked, and for errors carrying a view code.
 */
package com.bytedance.bdtracker;

import android.view.View;

public interface ViewEventListener {
    void onError(int viewCode, String message);

    void onClick(View view);

    void onShow(View view);
}
