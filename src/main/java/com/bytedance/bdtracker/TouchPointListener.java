/*
 * Records where the download button was pressed and released, in the button's own coordinates, for
 * the click report.
 */
package com.bytedance.bdtracker;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class TouchPointListener implements View.OnTouchListener {
   private AppDetailActivity activity;

   TouchPointListener(AppDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, such as moves, are ignored.
      if (event.getAction() == 0) {
         this.activity.downPoint = new Point((int)event.getX(), (int)event.getY());
      } else if (event.getAction() == 1) {
         this.activity.upPoint = new Point((int)event.getX(), (int)event.getY());
      }

      // Returning false leaves the event unconsumed, so the button still handles it and fires its
      // click listener.
      return false;
   }
}
