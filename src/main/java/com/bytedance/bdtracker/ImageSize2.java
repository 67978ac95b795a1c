/*
 * Mutable width and height pair with plain accessors; IflytekRequest holds one as its screenSize
 * field.
 */
package com.bytedance.bdtracker;

public class ImageSize2 {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
