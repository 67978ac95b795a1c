/*
 * Callback that receives the view which was clicked.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.View;

public interface ViewClickCallback {
    void onViewClicked(View v);
}
