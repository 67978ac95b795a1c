package com.bytedance.bdtracker;

/**
 * Plain holder of a view's size, position, scale, alpha and full-screen flag. Every field starts at zero
 * or false, so alpha and scale are 0 until set.
 */
public final class LayoutState {
    private int width = 0;
    private int height = 0;
    private float scale = 0f;
    private int left = 0;
    private int top = 0;
    private float alpha = 0f;
    private boolean fullscreen = false;

    /**
     * Width in pixels, as set by the caller; no range is enforced.
     */
    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * False until setFullscreen(true) is called.
     */
    public final boolean isFullscreen() {
        return fullscreen;
    }

    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
