/*
 * Click listener for the top close icon; calls close(), sharing its report and finish with the
 * back button.
 */
package com.bytedance.bdtracker;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
   private AppDetailActivity activity;

   CloseClickListener(AppDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.close();
   }
}
