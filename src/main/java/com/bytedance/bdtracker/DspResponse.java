/*
 * Parses the DSP's JSON reply and turns it into ZZAdEntity objects for the shared loader.
 * parseResponse reads the status and description fields, then uses matype to decide whether the
 * same top-level object is read as an HtmlAd or a BatchResponse. parseAds later converts whichever
 * one was filled. The static helpers for string arrays and action types are also used by HtmlAd.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 科大讯飞DSP广告响应参数
 */
public class DspResponse extends DspResponseParser {

    private int responseCode;
    private String infoEn;
    private String infoCn;
    private String maType;
    private HtmlAd htmlAd;
    private BatchResponse metaAd;

    /**
     * 信息返回码 rc
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 信息返回码 rc
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 英文描述信息 info_en
     */
    public String getInfoEn() {
        return infoEn;
    }

    /**
     * 英文描述信息 info_en
     */
    public void setInfoEn(String infoEn) {
        this.infoEn = infoEn;
    }

    /**
     * 中文描述信息 info_cn
     */
    public String getInfoCn() {
        return infoCn;
    }

    /**
     * 中文描述信息 info_cn
     */
    public void setInfoCn(String infoCn) {
        this.infoCn = infoCn;
    }

    /**
     * 广告物料类型 matype<br/>
     * "meta"  meta物料有效
     * "html"  html字段有效
     */
    public String getMaType() {
        return maType;
    }

    /**
     * 广告物料类型 matype<br/>
     * "meta"  meta物料有效
     * "html"  html字段有效
     */
    public void setMaType(String maType) {
        this.maType = maType;
    }

    public HtmlAd getHtmlAd() {
        return htmlAd;
    }

    public void setHtmlAd(HtmlAd htmlAd) {
        this.htmlAd = htmlAd;
    }

    public BatchResponse getMetaAd() {
        return metaAd;
    }

    public void setMetaAd(BatchResponse metaAd) {
        this.metaAd = metaAd;
    }

    @Override public void parseResponse(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // rc falls back to -1 when it is absent or not a number.
        this.setResponseCode(jsonObject.optInt("rc", -1));
        this.setInfoEn(JsonUtils.getString(jsonObject, "info_en"));
        this.setInfoCn(JsonUtils.getString(jsonObject, "info_cn"));
        this.setMaType(JsonUtils.getString(jsonObject, "matype"));
        // Only an exact lowercase "html" or "meta" fills an ad; any other matype, including null,
        // leaves both null, and parseAds then returns null. Both readers take the whole top-level
        // object, not a nested node.
        if ("html".equals(this.getMaType())) {
            this.setHtmlAd(HtmlAd.fromJson(jsonObject));
        } else if ("meta".equals(this.getMaType())) {
            this.setMetaAd(BatchResponse.fromJson(jsonObject));
        }
    }

    @Override public List<ZZAdEntity> parseAds(final Context context, final DspConfig dspConfig) {
        if (dspConfig == null) {
            DspLogger.error("DSP", "<DSP拉取>根据科大讯飞响应广告对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfig + "]为空.");
            return null;
        }
        // HTML is checked first, so if both ads were set through the setters, the meta ad would be
        // ignored.
        if (this.getHtmlAd() != null) return HtmlAd.toAdEntities(this.getHtmlAd(), dspConfig);
        if (this.getMetaAd() != null) return BatchResponse.toAdEntities(this.getMetaAd(), dspConfig);
        return null;
    }

    /**
     * Json解析工具, 解析String[]类型节点
     */
    public static List<String> parseStringArray(final JSONObject jsonObject, final String s) {
        // Returns null when the object, key or array is missing or the array is empty, but returns
        // an empty list when every entry is empty. For example, ["a","","b"] gives [a, b] and [""]
        // gives [].
        if (jsonObject == null || TextUtils.isEmpty(s)) {
            return null;
        }
        if (!jsonObject.has(s)) {
            return null;
        }
        final JSONArray optJSONArray = jsonObject.optJSONArray(s);
        if (optJSONArray == null || optJSONArray.length() <= 0) {
            return null;
        }
        final List<String> list = new ArrayList<String>();
        for (int i = 0; i < optJSONArray.length(); ++i) {
            final String optString = optJSONArray.optString(i, "");
            if (!TextUtils.isEmpty(optString)) {
                list.add(optString);
            }
        }
        return list;
    }

    public static final String REDIRECT_TYPE = "redirect";
    public static final String DOWNLOAD_TYPE = "download";
    public static final String BRAND_TYPE = "brand";

    /**
     * Maps download to 3, redirect and brand both to 2, and anything else, null included, to 0.
     */
    public static int toActionType(final String s) {
        if (DOWNLOAD_TYPE.equals(s)) {
            return 3;
        }
        if (REDIRECT_TYPE.equals(s) || BRAND_TYPE.equals(s)) {
            return 2;
        }
        return 0;
    }
}
