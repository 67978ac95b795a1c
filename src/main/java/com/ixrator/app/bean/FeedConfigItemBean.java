package com.ixrator.app.bean;

/** One feedback type; selected is the screen's own state. */
public class FeedConfigItemBean {
    private int id;
    private String content;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
