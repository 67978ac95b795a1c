/*
 * Parses one DSP pull response, turns it into ZZAdEntity objects and supplies two helpers shared
 * with the html and meta parsers. parseResponse must run first: it stores the response code, the
 * messages and the material type, then hands the whole top-level object to HtmlAdResponse or
 * JsonAdResponse according to that type. extractAds then builds entities from whichever parsed
 * body is set. parseStringList decodes tracking URL arrays, and toActionType maps a click type
 * string to a numeric action.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 科大讯飞Dsp拉取的响应格式实体
 */
public class DspResponse2 extends DspStyleParser {

    public static final String REDIRECT_TYPE = "redirect";
    public static final String DOWNLOAD_TYPE = "download";
    public static final String BRAND_TYPE = "brand";

    /**
     * 响应码
     */
    private int responseCode;

    /**
     * 错误描述(英文)
     */
    private String infoEn;
    /**
     * 错误描述(中文)
     */
    private String infoCn;

    /**
     * 广告物料类型, 如: html, meta
     */
    private String maType;

    /**
     * 当ma_type为html时的内容
     */
    private HtmlAdResponse htmlResponse;
    /**
     * 当ma_type为meta时的内容
     */
    private JsonAdResponse metaResponse;

    /////////////////////////////////////////////////////////////////////////////////////

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getInfoEn() {
        return infoEn;
    }

    public void setInfoEn(String infoEn) {
        this.infoEn = infoEn;
    }

    public String getInfoCn() {
        return infoCn;
    }

    public void setInfoCn(String infoCn) {
        this.infoCn = infoCn;
    }

    public String getMaType() {
        return maType;
    }

    public void setMaType(String maType) {
        this.maType = maType;
    }

    public HtmlAdResponse getHtmlResponse() {
        return htmlResponse;
    }

    public void setHtmlResponse(HtmlAdResponse htmlResponse) {
        this.htmlResponse = htmlResponse;
    }

    public JsonAdResponse getMetaResponse() {
        return metaResponse;
    }

    public void setMetaResponse(JsonAdResponse metaResponse) {
        this.metaResponse = metaResponse;
    }

    /**
     * 解析科大讯飞响应实体
     *
     * @param dataJson DSP返回的内容
     */
    @Override
    public void parseResponse(JSONObject dataJson) {
        // A null payload leaves every field at its default, so extractAds later returns null.
        if (null == dataJson) {
            return;
        }
        // ================解析响应码
        setResponseCode(dataJson.optInt("rc", -1));
        // ================解析错误描述
        setInfoEn(JsonUtils2.getString(dataJson, "info_en"));
        setInfoCn(JsonUtils2.getString(dataJson, "info_cn"));
        // ================解析广告物料类型
        setMaType(JsonUtils2.getString(dataJson, "matype"));
        // ================根据广告物料类型, 解析html格式内容或meta格式内容
        if ("html".equals(getMaType())) {
            // 解析html格式内容
            setHtmlResponse(HtmlAdResponse.parseHtmlResponse(dataJson));
        } else if ("meta".equals(getMaType())) {
            // 解析meta格式内容
            setMetaResponse(JsonAdResponse.parseJsonResponse(dataJson));
        }
    }

    /**
     * 根据科大讯飞响应广告对象生成ZZAdEntity对象
     *
     * @param dspConfig Dsp广告配置信息
     * @return 广告实体集合
     */
    @Override
    public List<ZZAdEntity> extractAds(Context context, AdConfig4 dspConfig) {
        // The context argument is not read; only the configuration is checked.
        if (null == dspConfig) {
            DspLog.error("DSP", "<DSP拉取>根据科大讯飞响应广告对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfig + "]为空.");
            return null;
        }
        // 匹配广告物料类型
        if (null != getHtmlResponse()) {
            // html格式响应
            return HtmlAdResponse.buildEntities(getHtmlResponse(), dspConfig);
        } else if (null != getMetaResponse()) {
            // Json格式响应
            return JsonAdResponse.buildEntities(getMetaResponse(), dspConfig);
        }
        return null;
    }

    /**
     * 根据Key获取字符串列表
     *
     * @param json DSP返回的json对象
     * @param key  字符串列表key
     * @return 字符串列表
     */
    public static List<String> parseStringList(JSONObject json, String key) {
        // A missing json, an empty key or an absent key gives null. So does a value that is not an
        // array or is an empty array.
        if (null == json || TextUtils.isEmpty(key) || !json.has(key)) {
            return null;
        }
        JSONArray keyArray = json.optJSONArray(key);
        if (null == keyArray || keyArray.length() <= 0) {
            return null;
        }
        List<String> destList = new ArrayList<>();
        for (int i = 0; i < keyArray.length(); i++) {
            // Empty entries are dropped, so ["u1","","u2"] yields [u1, u2]. An array holding only
            // empty strings yields an empty list, not null.
            String keyUrl = keyArray.optString(i, "");
            if (!TextUtils.isEmpty(keyUrl)) {
                destList.add(keyUrl);
            }
        }
        return destList;
    }

    /**
     * 科大讯飞广告类型转换行为标识
     */
    public static int toActionType(String clickType) {
        // download maps to 3, redirect and brand both map to 2, and anything else, null included,
        // maps to 0.
        if (DOWNLOAD_TYPE.equals(clickType)) {
            // 直接下载
            return 3;
        }
        if (REDIRECT_TYPE.equals(clickType) || BRAND_TYPE.equals(clickType)) {
            // H5跳转
            return 2;
        }
        return 0;
    }
}
