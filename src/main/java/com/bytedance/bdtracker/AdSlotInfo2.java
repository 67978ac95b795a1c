/*
 * Plain mutable bean for an ad slot: id, name, width, height, x and y position, and a raw width
 * and height. Each getter and setter stores or returns the value as given. IflytekRequest holds a
 * field of this type.
 */
package com.bytedance.bdtracker;

public class AdSlotInfo2 {
    private String slotId;
    private String slotName;
    private int width;
    private int height;
    /**
     * Position and size are unchecked ints that default to 0, and nothing here bounds them or
     * relates them to each other.
     */
    private int positionX;
    private int positionY;
    private int rawWidth;
    private int rawHeight;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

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

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getRawWidth() {
        return rawWidth;
    }

    public void setRawWidth(int rawWidth) {
        this.rawWidth = rawWidth;
    }

    public int getRawHeight() {
        return rawHeight;
    }

    public void setRawHeight(int rawHeight) {
        this.rawHeight = rawHeight;
    }
}
