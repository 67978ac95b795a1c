package com.bytedance.bdtracker;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The torch SDK's player and reward-video icons. The art is missing: each is a plain placeholder,
 * one solid shape in its own colour, 48 px square (the button background is a rounded bar).
 */
public final class BitmapIcons {
    /** Reward video close (X) button. */
    public static final Drawable closeIcon = shape(GradientDrawable.OVAL, 0xFF9E9E9E);
    /** Background of the reward video's action button. */
    public static final Drawable buttonBackground = bar(0xFF1E88E5);
    public static final Drawable soundOnIcon = shape(GradientDrawable.OVAL, 0xFF43A047);
    public static final Drawable soundOffIcon = shape(GradientDrawable.OVAL, 0xFFE53935);
    public static final Drawable loadingIcon = shape(GradientDrawable.RING, 0xFFFFFFFF);
    public static final Drawable progressThumb = shape(GradientDrawable.OVAL, 0xFFFFC107);
    /** Centre mute button. */
    public static final Drawable icon5 = shape(GradientDrawable.RECTANGLE, 0xFF546E7A);
    /** Centre pause button. */
    public static final Drawable icon6 = shape(GradientDrawable.RECTANGLE, 0xFF3949AB);
    /** Centre play button. */
    public static final Drawable icon7 = shape(GradientDrawable.OVAL, 0xFF00ACC1);
    /** Mute button, not selected (sound on). */
    public static final Drawable icon8 = shape(GradientDrawable.RECTANGLE, 0xFF7CB342);
    /** Mute button, selected (muted). */
    public static final Drawable icon9 = shape(GradientDrawable.RECTANGLE, 0xFFD81B60);
    /** Fullscreen button, not selected. */
    public static final Drawable icon10 = shape(GradientDrawable.RECTANGLE, 0xFF8E24AA);
    /** Fullscreen button, selected (in fullscreen). */
    public static final Drawable icon11 = shape(GradientDrawable.RECTANGLE, 0xFFFB8C00);

    private static GradientDrawable shape(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setSize(48, 48);
        return drawable;
    }

    private static GradientDrawable bar(int color) {
        GradientDrawable drawable = shape(GradientDrawable.RECTANGLE, color);
        drawable.setCornerRadius(24);
        drawable.setSize(240, 48);
        return drawable;
    }
}
