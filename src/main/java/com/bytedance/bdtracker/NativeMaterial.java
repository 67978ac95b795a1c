/*
 * Holds the native content of an ad: an icon, a list of images, a title, a description and
 * call-to-action text. parse builds it from the "native" object that DspAdInfo2.parse hands over,
 * using ImageInfo2 for the icon and the images, and falls back to other keys when the main ones
 * give nothing.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class NativeMaterial {
    /**
     * icon
     */
    private ImageInfo2 icon;
    /**
     * images
     */
    private List<ImageInfo2> images;
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String desc;
    /**
     * Read from the lowercase key "ctatext".
     */
    private String ctaText;

    public ImageInfo2 getIcon() {
        return icon;
    }

    public void setIcon(ImageInfo2 icon) {
        this.icon = icon;
    }

    public List<ImageInfo2> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo2> images) {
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

    public static NativeMaterial parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        NativeMaterial adInfo = new NativeMaterial();
        if (jsonObject.has("icon")) {
            adInfo.setIcon(ImageInfo2.parse(jsonObject.optJSONObject("icon")));
        }
        // "logo" is used only when "icon" is absent or is not a JSON object, since either case
        // leaves the icon null.
        if (adInfo.getIcon() == null && jsonObject.has("logo")) {
            adInfo.setIcon(ImageInfo2.parse(jsonObject.optJSONObject("logo")));
        }
        if (jsonObject.has("images")) {
            // Stays null when "images" is missing, is not an array or is empty.
            adInfo.setImages(ImageInfo2.parseList(jsonObject.optJSONArray("images")));
        }
        adInfo.setTitle(JsonUtils.getString(jsonObject, "title"));
        adInfo.setDesc(JsonUtils.getString(jsonObject, "desc"));
        // When "desc" is empty, the value under "desc2" is used instead.
        if (TextUtils.isEmpty(adInfo.getDesc())){
            adInfo.setDesc(JsonUtils.getString(jsonObject, "desc2"));
        }
        adInfo.setCtaText(JsonUtils.getString(jsonObject, "ctatext"));
        return adInfo;
    }
}
