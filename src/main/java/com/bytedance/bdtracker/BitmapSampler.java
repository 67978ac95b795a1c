/*
 * Picks a power-of-two BitmapFactory sample size from the bounds already read into the options.
 */
package com.bytedance.bdtracker;

import android.graphics.BitmapFactory;

/**
 * 按照bitmap的采样率
 */
public final class BitmapSampler{	
    /**
     * 默认图片的解码比例,为1
     * @param options 配置BitmapFactory.Options
     * @param reqWidth 需要的宽度
     * @param reqHeight 需要的高度
     * @return 返回解码的比率值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles the size while both halved sides, divided by it, still reach the request, so
            // the decoded sides stay at or above it. For example, 4000x3000 asked as 500x500 gives
            // 4, which decodes to 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize <<= 1;
            }
        }

        return inSampleSize;
    }


}
