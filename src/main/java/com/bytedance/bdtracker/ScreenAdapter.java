/*
 * Scales pixel sizes laid out for 720 x 1280 to the real screen. Widths are measured against the
 * short side and heights against the long side, so rotation does not change the ratios. The ratios
 * are cached in static fields.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.widget.TextView;

public class ScreenAdapter
{
  private static final int BASE_WIDTH = 720;
  private static final int BASE_HEIGHT = 1280;
  private static float scaleWidthRatio = 0.0F;
  private static float scaleHeightRatio = 0.0F;

  /**
   * Runs again while a ratio is 0, so a zero-sized result is retried on later calls; for example,
   * 1080 x 1920 gives 1.5 for both ratios.
   */
  private static void initScaleRatio(Context context) {
    if ((scaleWidthRatio <= 0.0F) || (scaleHeightRatio <= 0.0F)) {
      int[] screenSize = DeviceUtils.getScreenSize(context);
      int shortSide = screenSize[0] > screenSize[1] ? screenSize[1] : screenSize[0];
      int longSide = screenSize[0] > screenSize[1] ? screenSize[0] : screenSize[1];
      if ((shortSide > 0) && (longSide > 0)) {
        scaleWidthRatio = shortSide / (float) BASE_WIDTH;
        scaleHeightRatio = longSide / (float) BASE_HEIGHT;
      }
    }
  }

  public static int scaleWidth(Context context, int sizeInPix) {
    initScaleRatio(context);
    if (scaleWidthRatio > 0.0F) {
      return (int)(sizeInPix * scaleWidthRatio);
    }
    return sizeInPix;
  }

  public static int scaleHeight(Context context, int sizeInPix) {
    initScaleRatio(context);
    if (scaleHeightRatio > 0.0F) {
      return (int)(sizeInPix * scaleHeightRatio);
    }
    return sizeInPix;
  }

  /**
   * Unit 0 means raw pixels; a null view is ignored.
   */
  public static void setAdaptiveTextSize(TextView view, int oriInPix) {
    if (view != null)
      view.setTextSize(0, scaleWidth(view.getContext(), oriInPix));
  }
}
