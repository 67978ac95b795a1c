/*
 * Holds one HTML-format ad read from the reply and converts it into a single ZZAdEntity. fromJson
 * copies the action type, the HTML, the package name and six tracking URL lists out of the reply
 * object, using DspResponse.parseStringArray for each list, so a missing or empty array is stored
 * as null. toAdEntities then requires non-empty HTML and builds a one-element list in which the
 * HTML carries the creative, while title, images and sizes are empty or -1 placeholders.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * HTML物料
 */
public class HtmlAd {

    /**
     * Raw adtype text, converted with DspResponse.toActionType when the entity is built.
     */
    private String adType;
    private String html;
    /**
     * Copied unchanged onto the entity's package name.
     */
    private String packageName;
    /**
     * Each URL list is null when its JSON array is missing or empty, and otherwise holds only
     * non-empty strings.
     */
    private List<String> impressionUrls;
    private List<String> clickUrls;
    private List<String> downloadStartUrls;
    private List<String> downloadSuccessUrls;
    private List<String> installStartUrls;
    private List<String> installSuccessUrls;

    /**
     * 广告行为类型 adtype<br/>
     * "redirect" 打开
     * "download" 下载
     * "brand" 品牌广告，当做 redirect 处理
     */
    public String getAdType() {
        return adType;
    }

    /**
     * 广告行为类型 adtype<br/>
     * "redirect" 打开
     * "download" 下载
     * "brand" 品牌广告，当做 redirect 处理
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * html内容 html
     */
    public String getHtml() {
        return html;
    }

    /**
     * html内容 html
     */
    public void setHtml(String html) {
        this.html = html;
    }

    /**
     * package_name 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * package_name 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 曝光上报url  impr_url
     */
    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    /**
     * 曝光上报url  impr_url
     */
    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    /**
     * 点击上报url  click_url
     */
    public List<String> getClickUrls() {
        return clickUrls;
    }

    /**
     * 点击上报url  click_url
     */
    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    /**
     * 下载上报url  inst_downstart_url
     */
    public List<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    /**
     * 下载上报url  inst_downstart_url
     */
    public void setDownloadStartUrls(List<String> downloadStartUrls) {
        this.downloadStartUrls = downloadStartUrls;
    }

    /**
     * 下载完成上报 inst_downsucc_url
     */
    public List<String> getDownloadSuccessUrls() {
        return downloadSuccessUrls;
    }

    /**
     * 下载完成上报 inst_downsucc_url
     */
    public void setDownloadSuccessUrls(List<String> downloadSuccessUrls) {
        this.downloadSuccessUrls = downloadSuccessUrls;
    }

    /**
     * 安装开始上报 inst_installstart_url
     */
    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    /**
     * 安装开始上报 inst_installstart_url
     */
    public void setInstallStartUrls(List<String> installStartUrls) {
        this.installStartUrls = installStartUrls;
    }

    /**
     * 安装完成上报 inst_installsucc_url
     */
    public List<String> getInstallSuccessUrls() {
        return installSuccessUrls;
    }

    /**
     * 安装完成上报 inst_installsucc_url
     */
    public void setInstallSuccessUrls(List<String> installSuccessUrls) {
        this.installSuccessUrls = installSuccessUrls;
    }

    /**
     * 解析广告响应物料
     */
    public static HtmlAd fromJson(final JSONObject jsonObject) {
        // A null input gives null; any other object gives an HtmlAd, and array keys missing from
        // it leave the matching lists null.
        if (jsonObject == null) {
            return null;
        }
        final HtmlAd htmlAd = new HtmlAd();
        htmlAd.setAdType(JsonUtils.getString(jsonObject, "adtype"));
        htmlAd.setHtml(JsonUtils.getString(jsonObject, "html"));
        htmlAd.setPackageName(JsonUtils.getString(jsonObject, "package_name"));
        htmlAd.setImpressionUrls(DspResponse.parseStringArray(jsonObject, "impr_url"));
        htmlAd.setClickUrls(DspResponse.parseStringArray(jsonObject, "click_url"));
        htmlAd.setDownloadStartUrls(DspResponse.parseStringArray(jsonObject, "inst_downstart_url"));
        htmlAd.setDownloadSuccessUrls(DspResponse.parseStringArray(jsonObject, "inst_downsucc_url"));
        htmlAd.setInstallStartUrls(DspResponse.parseStringArray(jsonObject, "inst_installstart_url"));
        htmlAd.setInstallSuccessUrls(DspResponse.parseStringArray(jsonObject, "inst_installsucc_url"));
        return htmlAd;
    }

    /**
     * 根据科大讯飞HTML格式广告生成广告数据:ZZAdEntity
     *
     * @param htmlAd     HTML格式广告
     * @param dspConfig Dsp配置
     * @return 广告数据对象
     */
    public static List<ZZAdEntity> toAdEntities(final HtmlAd htmlAd, final DspConfig dspConfig) {
        // Logs and returns null when either argument is null.
        if (htmlAd == null || dspConfig == null) {
            DspLogger.error("DSP", "<DSP拉取>根据科大讯飞响应的Html格式数据生成ZZAdEntity类型失败, KDXFHtmlEntity[" + htmlAd + "]或DspConfigInfoEntity[" + dspConfig + "]为空.");
            return null;
        }
        final String html = htmlAd.getHtml();
        // Empty or null HTML yields null, since the HTML is the only creative this entity carries.
        if (TextUtils.isEmpty(html)) {
            DspLogger.error("DSP", "<DSP拉取>根据科大讯飞响应的Html格式数据生成ZZAdEntity类型失败, Html代码为空.");
            return null;
        }
        // When the result is not null, it holds exactly one entity.
        final List<ZZAdEntity> list = new ArrayList<ZZAdEntity>();
        final ZZAdEntity zzAdEntity = new ZZAdEntity();
        // Fields the HTML format does not supply are filled with empty strings and -1 rather than
        // left null.
        zzAdEntity.setAdId("");                                                                             // 广告ID
        // For example, adtype download gives action type 3, and brand gives 2, the same as
        // redirect.
        zzAdEntity.setActionType(DspResponse.toActionType(htmlAd.getAdType()));                             // 动作类型
        zzAdEntity.setTitle("");                                                                  // 广告标题
        zzAdEntity.setDesc("");                                                                          // 广告描述
        zzAdEntity.setImgUrl("");                                                                 // 主图URL
        zzAdEntity.setWidth(-1);                                                                             // 主图宽
        zzAdEntity.setHeight(-1);                                                                            // 主图高
        zzAdEntity.setIconUrl("");                                                                   // Icon图URL
        zzAdEntity.setPackageName(htmlAd.getPackageName());                                                 // 包名
        zzAdEntity.setVersionCode(-1);                                                               // 版本
        zzAdEntity.setHtml(html);
        // getAdStyle receives the partly built entity, so the fields set above are visible to it
        // and those set below are not.
        zzAdEntity.setViewType(DspResponseParser.getAdStyle(-1, zzAdEntity, dspConfig));               // 广告样式类型
        zzAdEntity.setDspConfigInfo(dspConfig);
        // Each URL list passes through DspStatReporter.identityStringList before it is stored;
        // null lists from fromJson are passed in as they are.
        zzAdEntity.setEventShowUrlList(DspStatReporter.identityStringList(htmlAd.getImpressionUrls()));            // 曝光上报Url
        zzAdEntity.setEventClickUrlList(DspStatReporter.identityStringList(htmlAd.getClickUrls()));               // 点击上报Url
        // The HTML format supplies no open or active URLs, so these lists are set to null.
        zzAdEntity.setEventOpenUrlList(null);                                                            // 打开上报Url
        zzAdEntity.setEventStartDownloadUrlList(DspStatReporter.identityStringList(htmlAd.getDownloadStartUrls()));   // 开始下载上报Url
        zzAdEntity.setEventDownloadSuccessUrlList(DspStatReporter.identityStringList(htmlAd.getDownloadSuccessUrls()));// 下载完成上报Url
        zzAdEntity.setEventInstallSuccessUrlList(DspStatReporter.identityStringList(htmlAd.getInstallSuccessUrls()));  // 安装完成上报Url
        zzAdEntity.setEventActiveUrlList(null);
        list.add(zzAdEntity);
        return list;
    }
}
