/*
 * Holds the html-material form of a pull response and converts it into a single ZZAdEntity.
 * DspResponse2.parseResponse calls parseHtmlResponse with the top-level response object, and it
 * reads the click type, the html markup, the package name and six tracking URL arrays through
 * DspResponse2.parseStringList. buildEntities, called from DspResponse2.extractAds, checks that
 * markup exists and fills an entity whose display fields are blanked. It then resolves the
 * entity's view type through DspStyleParser and copies the tracking lists into the entity's event
 * lists. The result is a one-element list or null.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: html格式响应内容
 */
public class HtmlAdResponse {

    /**
     * 广告行为, 支持：redirect（H5跳转）、download（直接下载）、brand（品牌广告，H5跳转）
     */
    private String adType;
    /**
     * html代码
     */
    private String html;
    /**
     * 应用包名
     */
    private String packageName;

    /**
     * 广告展现的监测地址集
     */
    private List<String> impressionUrls;
    /**
     * 广告点击的监测地址集
     */
    private List<String> clickUrls;
    /**
     * 开始下载的监测地址集
     */
    private List<String> downloadStartUrls;
    /**
     * 下载完成的监测地址集
     */
    private List<String> downloadSuccUrls;
    /**
     * 安装开始的监测地址集
     */
    private List<String> installStartUrls;
    /**
     * 安装成功的监测地址集
     */
    private List<String> installSuccUrls;

    /////////////////////////////////////////////////////////////////////////////////////

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public void setDownloadStartUrls(List<String> downloadStartUrls) {
        this.downloadStartUrls = downloadStartUrls;
    }

    public List<String> getDownloadSuccUrls() {
        return downloadSuccUrls;
    }

    public void setDownloadSuccUrls(List<String> downloadSuccUrls) {
        this.downloadSuccUrls = downloadSuccUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public void setInstallStartUrls(List<String> installStartUrls) {
        this.installStartUrls = installStartUrls;
    }

    public List<String> getInstallSuccUrls() {
        return installSuccUrls;
    }

    public void setInstallSuccUrls(List<String> installSuccUrls) {
        this.installSuccUrls = installSuccUrls;
    }

    /**
     * 解析html格式内容
     *
     * @param json DSP返回的内容中广告内容部分
     * @return 广告实体
     */
    public static HtmlAdResponse parseHtmlResponse(JSONObject json) {
        // Only a null object yields null. Each absent key leaves its field null, including any
        // tracking list whose array is missing or empty.
        if (null == json) {
            return null;
        }
        HtmlAdResponse entity = new HtmlAdResponse();
        // ================解析广告行为
        entity.setAdType(JsonUtils2.getString(json, "adtype"));
        // ================解析html代码
        entity.setHtml(JsonUtils2.getString(json, "html"));
        // ================解析应用包名
        entity.setPackageName(JsonUtils2.getString(json, "package_name"));
        // ================解析广告展现的监测地址集
        entity.setImpressionUrls(DspResponse2.parseStringList(json, "impr_url"));
        // ================解析广告点击的监测地址集
        entity.setClickUrls(DspResponse2.parseStringList(json, "click_url"));
        // ================解析开始下载的监测地址集
        entity.setDownloadStartUrls(DspResponse2.parseStringList(json, "inst_downstart_url"));
        // ================解析下载完成的监测地址集
        entity.setDownloadSuccUrls(DspResponse2.parseStringList(json, "inst_downsucc_url"));
        // ================解析安装开始的监测地址集
        entity.setInstallStartUrls(DspResponse2.parseStringList(json, "inst_installstart_url"));
        // ================解析安装成功的监测地址集
        entity.setInstallSuccUrls(DspResponse2.parseStringList(json, "inst_installsucc_url"));
        // The returned object is non-null even when the payload holds none of these keys.
        return entity;
    }

    /**
     * 根据广告实体生成ZZAdEntity类型
     *
     * @param html                     广告内容
     * @param dspConfigInfoEntityStyle Dsp配置信息对象
     * @return ZZAdEntity类型
     */
    public static List<ZZAdEntity> buildEntities(HtmlAdResponse html, AdConfig4 dspConfigInfoEntityStyle) {
        // Both arguments are needed, since the entity is stamped with the configuration and
        // resolveAdStyle also receives it.
        if (null == html || null == dspConfigInfoEntityStyle) {
            DspLog.error("DSP", "<DSP拉取>根据科大讯飞响应的Html格式数据生成ZZAdEntity类型失败, KDXFHtmlEntity["
                    + html + "]或DspConfigInfoEntity[" + dspConfigInfoEntityStyle + "]为空.");
            return null;
        }
        // The markup is read once and reused for both the emptiness check and the entity.
        String html2 = html.getHtml();
        // Without markup nothing can be shown, so null is returned instead of an entity with empty
        // content. Both null and "" count as empty.
        if (TextUtils.isEmpty(html2)) {
            DspLog.error("DSP", "<DSP拉取>根据科大讯飞响应的Html格式数据生成ZZAdEntity类型失败, Html代码为空.");
            return null;
        }
        List<ZZAdEntity> gzAdInfoEntityStyles = new ArrayList<>();
        // Exactly one entity is built. Title, description, image and icon are set to empty
        // strings, and width, height and version code to -1, because the markup carries the
        // content. The action type comes from toActionType, so a download click type gives 3 and
        // redirect or brand gives 2. The view type is resolved only after the markup and package
        // name are set, so resolveAdStyle sees them on the entity it is passed. The open and
        // activation event lists are set to null because this response has no URLs for them.
        ZZAdEntity gzAdInfoEntityStyle = new ZZAdEntity();
        // 广告标识ID
        gzAdInfoEntityStyle.setAdId("");
        // 广告行为
        gzAdInfoEntityStyle.setActionType(DspResponse2.toActionType(html.getAdType()));
        // 广告标题
        gzAdInfoEntityStyle.setTitle("");
        // 广告描述
        gzAdInfoEntityStyle.setDesc("");
        // 广告图片地址
        gzAdInfoEntityStyle.setImgUrl("");
        // 广告图片宽度
        gzAdInfoEntityStyle.setWidth(-1);
        // 广告图片高度
        gzAdInfoEntityStyle.setHeight(-1);
        // 广告图标地址
        gzAdInfoEntityStyle.setIconUrl("");
        // 应用包名（广告行为为下载时使用）
        gzAdInfoEntityStyle.setPackageName(html.getPackageName());
        // !! APK版本号
        gzAdInfoEntityStyle.setVersionCode(-1);
        // !! Html代码
        gzAdInfoEntityStyle.setHtml(html2);
        // !! 广告类型
        gzAdInfoEntityStyle.setViewType(DspStyleParser.resolveAdStyle(-1, gzAdInfoEntityStyle, dspConfigInfoEntityStyle));
        // !! 保存Dsp配置信息对象
        gzAdInfoEntityStyle.setDspConfigInfo(dspConfigInfoEntityStyle);
        // 展现事件的监测地址集
        gzAdInfoEntityStyle.setEventShowUrlList(StatisticsReporter.identityList(html.getImpressionUrls()));
        // 点击事件的监测地址集
        gzAdInfoEntityStyle.setEventClickUrlList(StatisticsReporter.identityList(html.getClickUrls()));
        // 打开事件的监测地址集
        gzAdInfoEntityStyle.setEventOpenUrlList(null);
        // 开始下载的监测地址集
        gzAdInfoEntityStyle.setEventStartDownloadUrlList(StatisticsReporter.identityList(html.getDownloadStartUrls()));
        // 下载完成的监测地址集
        gzAdInfoEntityStyle.setEventDownloadSuccessUrlList(StatisticsReporter.identityList(html.getDownloadSuccUrls()));
        // 安装完成的监测地址集
        gzAdInfoEntityStyle.setEventInstallSuccessUrlList(StatisticsReporter.identityList(html.getInstallSuccUrls()));
        // 激活完成的监测地址集
        gzAdInfoEntityStyle.setEventActiveUrlList(null);
        // The list is created only here, so callers get either null or a list of size one.
        gzAdInfoEntityStyles.add(gzAdInfoEntityStyle);
        return gzAdInfoEntityStyles;
    }
}
