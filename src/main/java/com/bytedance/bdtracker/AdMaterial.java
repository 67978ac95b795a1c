/*
 * Holds one ad's creative material: an image, a linked image, a title, a logo string and a
 * description, all filled from a JSON object. parse reads one object, handing each nested object
 * to the matching asset type's parse method, and parseList applies parse to every entry of an
 * array.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMaterial {

    private ImageAsset image;
    private MediaAsset linkedImage;
    private TextInfo title;
    private String logo;
    private String desc;

    public ImageAsset getImage() {
        return image;
    }

    public void setImage(ImageAsset image) {
        this.image = image;
    }

    public MediaAsset getLinkedImage() {
        return linkedImage;
    }

    public void setLinkedImage(MediaAsset linkedImage) {
        this.linkedImage = linkedImage;
    }

    public TextInfo getTitle() {
        return title;
    }

    public void setTitle(TextInfo title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. An entry that is not a JSON
     * object comes back null from optJSONObject, parse then returns null, and the entry is
     * dropped, so an array of only non-objects gives an empty list.
     */
    public static List<AdMaterial> parseList(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<AdMaterial> result = new ArrayList<AdMaterial>();
        JSONObject item;
        AdMaterial adMaterial;
        for (int i = 0; i < jsonArray.length(); i++) {
            item = jsonArray.optJSONObject(i);
            adMaterial = parse(item);
            if (null != adMaterial) {
                result.add(adMaterial);
            }
        }
        return result;
    }

    public static AdMaterial parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        // When a key is absent its field stays null. When a key is present but not an object,
        // optJSONObject passes null on to the nested parse.
        AdMaterial result = new AdMaterial();
        // 图片对象
        if (jsonObject.has("img")) {
            result.setImage(ImageAsset.parse(jsonObject.optJSONObject("img")));
        }

        // 大图对象
        if (jsonObject.has("linked_img")) {
            result.setLinkedImage(MediaAsset.parse(jsonObject.optJSONObject("linked_img")));
        }

        // 标题对象
        if (jsonObject.has("title")) {
            result.setTitle(TextInfo.parse(jsonObject.optJSONObject("title")));
        }

        // 广告logo
        result.setLogo(JsonUtils.getString(jsonObject, "logo"));

        // 广告描述
        result.setDesc(JsonUtils.getString(jsonObject, "desc"));

        return result;
    }
}
