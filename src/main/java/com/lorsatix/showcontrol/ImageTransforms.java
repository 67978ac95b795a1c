/*
 * Builds a Picasso Transformation that redraws a bitmap, at the same size, into a new ARGB_8888
 * bitmap with rounded corners.
 */
package com.lorsatix.showcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Picasso transformations for ad images. */
public class ImageTransforms {

    /** Rounds the corners by radius px. */
    public static Transformation roundedCorners(Context context, final int radius) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The source is painted through a clamped shader, so the rounded rectangle fills
                // with the image and the cut-off corners stay transparent.
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
                // Picasso expects the source recycled when a different bitmap is returned; the
                // source must not be used after this.
                source.recycle();
                return output;
            }

            @Override
            public String key() {
                // The radius is part of the cache key, so results for radius 8 and radius 12 are
                // cached separately.
                return "rounded" + radius;
            }
        };
    }
}
