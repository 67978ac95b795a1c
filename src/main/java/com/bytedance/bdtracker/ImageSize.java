/*
 * Mutable width and height pair, both 0 until set; DspRequestParams stores one as its size, which
 * toJson does not write.
 */
package com.bytedance.bdtracker;

/**
 * 图片大小
 */
public class ImageSize {

    private int width;
    private int height;

    /**
     * 返回图片宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置图片宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 返回图片高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置图片高度
     */
    public void setHeight(int height) {
        this.height = height;
    }
}
