/*
 * Holds one ad slot's display settings: a key/value pair, a width and height, a duration, a delay
 * and X/Y offsets. It has no logic beyond getters and setters, so each field stays null or 0 until
 * its setter runs. DspRequestParams keeps one of these as its extInfo.
 */
package com.bytedance.bdtracker;

/**
 * 科大讯飞-广告位详情
 */
public class AdDisplayInfo {

    /**
     * Key and value are free-form strings; nothing here pairs, validates or trims them.
     */
    private String  key;
    private String  value;
    /**
     * Width and height are plain ints with no unit or range enforced by this class, so 0 means
     * "never set".
     */
    private int     width;
    private int     height;
    /**
     * Duration and delay both start at 0 and are not checked against each other.
     */
    private int     duration;
    private int     delay;
    /**
     * Offsets may be negative or zero; no clamping is done here.
     */
    private int     offsetX;
    private int     offsetY;

    /**
     * 返回广告位key值
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置广告位key值
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 返回广告位value值
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置广告位value值
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 返回宽
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置宽
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 返回高
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置高
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 返回持续时间
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 设置持续时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 返回延迟时间
     */
    public int getDelay() {
        return delay;
    }

    /**
     * 设置延迟时间
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * 返回显示X轴偏移量
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * 设置显示X轴偏移量
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * 返回显示Y轴偏移量
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * 设置显示Y轴偏移量
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
