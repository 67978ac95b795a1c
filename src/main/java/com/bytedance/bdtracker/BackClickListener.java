/*
 * Click listener for the back button; closes the page through close(), which reports the close and
 * finishes.
 */
package com.bytedance.bdtracker;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
   private AppDetailActivity activity;

   BackClickListener(AppDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.close();
   }
}
