package com.bytedance.bdtracker;

import android.view.View;

/**
 * Grows pages as they move away from the center and fades them out, hiding pages beyond one page width.
 */
public class ZoomOutPageTransformer extends BasePageTransformer {

    @Override
    protected void transformPage(View view, float position) {
        // Scale is 1 at the center and 2 one page away; alpha below equals 2 minus this scale, so
        // it reaches 0 at position ±1.
        float scaleFactor = Math.abs(position) + 1;
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha((position < -1f || position > 1f) ? 0f : 1f - (scaleFactor - 1));

        // Only an exact -1 gets shifted one full width left.
        if (position == -1) {
            view.setTranslationX(view.getWidth() * -1);
        } else {
            view.setTranslationX(0f);
        }
    }
}
