/*
 * Status listener that adds a view action carrying a deep link, and a failure callback with a
 * code.
 */
package com.bytedance.bdtracker;

import android.view.View;

public interface ExtendedStatusListener extends StatusListener {
    void onViewAction(View view, String dplink);

    void onFailure(int code, String msg);
}
