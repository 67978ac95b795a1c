package com.ixrator.app.bean;

/** One hot search word; isShowIcon non-zero shows the fire icon. */
public class SearchV2MoreBean {
    private String word;
    private int isShowIcon;

    public String getWord() {
        return word;
    }

    public int getIsShowIcon() {
        return isShowIcon;
    }
}
