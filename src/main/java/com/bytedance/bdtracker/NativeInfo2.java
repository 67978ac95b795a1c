/*
 * Holds the content of a native-style ad, built by parse from a JSON object with an icon, an image
 * list and texts. BaiduDspResponse reads the title, description, icon and first image from it.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 原生类型.
 */
public class NativeInfo2 {

    /**
     * 图标.
     */
    private ImageInfo3 icon;

    /**
     * 大图.
     */
    private List<ImageInfo3> images;

    /**
     * 标题.
     */
    private String title;
    
    /**
     * 描述.
     */
    private String desc;

    /**
     * CTA按钮文案.
     */
    private String ctaText;

    public ImageInfo3 getIcon() {
        return icon;
    }

    public void setIcon(ImageInfo3 icon) {
        this.icon = icon;
    }

    public List<ImageInfo3> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo3> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public static NativeInfo2 parse(JSONObject object) {
        if (null == object) {
            return null;
        }

        NativeInfo2 info = new NativeInfo2();

        if (object.has("icon")) {
            info.setIcon(ImageInfo3.parse(object.optJSONObject("icon")));
        }

        // logo is tried only when icon is absent or not an object, since ImageInfo3.parse returns
        // null in that case.
        if (null == info.getIcon() && object.has("logo")) {
            info.setIcon(ImageInfo3.parse(object.optJSONObject("logo")));
        }

        // images stays null without the key, and parseList may return null or an empty list.
        if (object.has("images")) {
            info.setImages(ImageInfo3.parseList(object.optJSONArray("images")));
        }

        info.setTitle(JsonUtils.getString(object, "title"));
        info.setDesc(JsonUtils.getString(object, "desc"));
        // An empty desc falls back to desc2, while ctatext is stored as read, with no fallback.
        if (TextUtils.isEmpty(info.getDesc())) {
            info.setDesc(JsonUtils.getString(object, "desc2"));
        }
        info.setCtaText(JsonUtils.getString(object, "ctatext"));

        return info;
    }
}
