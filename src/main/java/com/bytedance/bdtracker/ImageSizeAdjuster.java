/*
 * Resizes an image view after its bitmap loads so that the free side follows the bitmap's aspect
 * ratio; it acts only on FIT_XY views.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ImageSizeAdjuster implements BitmapLoader.DisplayListener {
   private ImageView imageView;

   ImageSizeAdjuster(ImageView imageView) {
      this.imageView = imageView;
   }

   @Override
   public final void onLoaded(Bitmap bitmap, boolean success) {
      if (success && bitmap != null && this.imageView.getScaleType() == ImageView.ScaleType.FIT_XY) {
         ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
         int height = layoutParams.height;
         int width = layoutParams.width;
         // Fixed height and wrapped width: e.g. a height of 570px with a 1080x1920 bitmap gives
         // 1080*570/1920 = 320px. Multiplying before dividing keeps integer precision.
         if (width == -2 && height > 0) {
            width = bitmap.getWidth() * height / bitmap.getHeight();
            layoutParams.width = width;
            this.imageView.setLayoutParams(layoutParams);
         }

         // The mirror case, where a fixed width sets the height. When both sides are fixed or both
         // wrapped, nothing changes.
         if (height == -2 && width > 0) {
            layoutParams.height = bitmap.getHeight() * width / bitmap.getWidth();
            this.imageView.setLayoutParams(layoutParams);
         }
      }

   }
}
