/*
 * Decodes an image file scaled down to about the requested size, which keeps memory use lower than
 * a full-size decode.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapHelper {
    private volatile static BitmapHelper instance;
    public static BitmapHelper getInstance() {
        if(null == instance) {
            synchronized(BitmapHelper.class) {
                if(null == instance) { 
                    instance = new BitmapHelper();
                }
            }
        }
        return instance;
    }
	
    private BitmapHelper() {}

    /**
     *  按照图片的解码比例.解析图片文件
     */
    public static Bitmap decodeSampledBitmap(File file, int width, int height) {
        try {
            if (file != null && file.exists() && width>0 && height>0 ) {
                // Divides the size by the screen density, e.g. 600x300 at density 3.0 asks for
                // 200x100.
                int reqWidth = (int) (width/ScreenUtils.getDensity());
                int reqHeight = (int)(height/ScreenUtils.getDensity());

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only outWidth and outHeight without allocating pixels. The
                // second pass uses fresh options that carry only the computed sample size, so it
                // returns real pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                options.inSampleSize = BitmapSampler.calculateInSampleSize(options, reqWidth, reqHeight);
                BitmapFactory.Options options2 =new BitmapFactory.Options();
                options2.inSampleSize = options.inSampleSize;
                return BitmapFactory.decodeFile(file.getAbsolutePath(), options2);
            } else {
                new StringBuilder("BitmapHelper:illegal arguments, with:").append(width).append(" height:").append(height);
            }
        } catch (Throwable e) {
            // 解码失败时返回null
        }
        // Reached for a null or missing file, a non-positive size, or any Throwable during
        // decoding, including OutOfMemoryError.
        return null;
    }
}
