/*
 * Turns a DSP JSON response into ZZAdEntity objects in two steps that must run in order.
 * parseResponse stores the parsed DspAdItem3 list in ads, then extractAds converts each item
 * through buildAdEntity. The mime decides where src goes and, through getViewTypeCode and the
 * inherited resolveAdStyle, the view type. The action combined with the ext.use_clickid flag
 * decides the action type.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** DSP响应对象 */
public class DspDefaultResponse extends DspStyleParser {
    /**
     * Holds the items parsed by parseResponse and stays null until that call finds an "ad" key
     * with a non-empty array. extractAds treats null and empty the same way.
     */
    private List<DspAdItem3> ads;

    public List<DspAdItem3> getAds() {
        return ads;
    }

    public void setAds(List<DspAdItem3> ads) {
        this.ads = ads;
    }

    @Override
    public void parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return;
        }
        boolean useClickId = false;
        if (responseJson.has("ext")) {
            JSONObject extJson = responseJson.optJSONObject("ext");
            if (extJson != null) {
                // Only the integer 1 turns click ids on. A missing key defaults to 0, and any
                // other number also leaves the flag false.
                useClickId = extJson.optInt("use_clickid", 0) == 1;
            }
        }
        // Without an "ad" key, setAds is not called and ads keeps whatever value it had before
        // this call.
        if (responseJson.has("ad")) {
            // 解析广告信息列表
            setAds(DspAdItem3.parseAdItems(responseJson.optJSONArray("ad"), useClickId));
        }
    }

    @Override
    public List<ZZAdEntity> extractAds(Context context, AdConfig4 dspConfig) {
        if (dspConfig == null) {
            DspLog.error("DSP", "<DSP拉取>根据互众广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfig + "]为空.");
            return null;
        } else {
            // Failure returns null rather than an empty list. A non-empty ads list always produces
            // a list, which is shorter only if buildAdEntity returns null for an item.
            if (ads == null || ads.isEmpty()) {
                DspLog.error("DSP", "<DSP拉取>根据互众广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
                return null;
            }
            List<ZZAdEntity> entityList = new ArrayList<ZZAdEntity>();
            // Items keep their response order in the returned list.
            for (DspAdItem3 item : ads) {
                ZZAdEntity adEntity = buildAdEntity(context, item, dspConfig);
                if (adEntity != null) {
                    entityList.add(adEntity);
                }
            }
            return entityList;
        }
    }

    /**
     * 根据互众响应广告对象生成ZZAdEntity通用广告对象
     *
     * @param context  上下文环境
     * @param adItem   互众广告对象
     * @param dspConfig Dsp相关配置信息
     * @return ZZAdEntity通用广告对象
     */
    private static ZZAdEntity buildAdEntity(Context context, DspAdItem3 adItem, AdConfig4 dspConfig) {
        // extractAds has already checked dspConfig, so this guard matters only for a null item,
        // and parseAdItems never adds one.
        if (adItem == null || dspConfig == null) {
            DspLog.error("DSP", "<DSP拉取>根据互众响应广告对象生成ZZAdEntity对象失败, 互众广告信息对象[" + adItem + "]或Dsp配置信息对象[" + dspConfig + "]为空.");
            return null;
        }
        // Fields are copied one to one. url feeds both the detail page and the download link, and
        // the package name falls back to an empty string when there is no app.
        ZZAdEntity adEntity = new ZZAdEntity();
        // 设置广告id
        adEntity.setAdId(adItem.getAdId());
        // 设置广告动作类型
        adEntity.setActionType(getActionType(adItem.getAction(), adItem.isUseClickId()));
        // 设置广告物料内容(数据来自字段src)
        if (DspAdItem3.isIconFormat(adItem.getMime())) {
            // icon类型物料内容
            adEntity.setIconUrl(adItem.getSrc());
        } else if (DspAdItem3.isHtmlFormat(adItem.getMime())) {
            // html类型物料内容
            adEntity.setHtml(adItem.getSrc());
        } else {
            // 图片类型和其它无法识别的类型默认认为是图片类型物料内容
            adEntity.setImgUrl(adItem.getSrc());
        }
        // 设置广告标题(数据来自字段title)
        adEntity.setTitle(adItem.getTitle());
        // 设置广告描述
        adEntity.setDesc(adItem.getDesc());
        // 设置广告内容的展示宽度
        adEntity.setWidth(adItem.getWidth());
        // 设置广告内容的展示高度
        adEntity.setHeight(adItem.getHeight());
        // 设置广告响应中app字段下的应用包名packageName
        adEntity.setPackageName(adItem.getApp() != null ? adItem.getApp().getPackageName() : "");
        // 设置落地页详情页链接, 即广告响应中字段url
        adEntity.setDetailUrl(adItem.getUrl());
        // 设置deeplink跳转链接, 即广告响应中字段dp_url
        adEntity.setDeepLink(adItem.getDpUrl());
        // 设置应用下载链接, 即广告响应中字段url
        adEntity.setDownloadUrl(adItem.getUrl());
        // 设置广告类型
        adEntity.setViewType(resolveAdStyle(getViewTypeCode(adItem.getMime()), adEntity, dspConfig));
        // 关联Dsp配置信息
        adEntity.setDspConfigInfo(dspConfig);
        // 广告展示跟踪链接
        adEntity.setEventShowUrlMap(adItem.getImpUrls());
        // 广告交互跟踪链接
        adEntity.setEventClickUrlList(adItem.getClickUrls());
        // 广告deepLink交互跟踪链接
        adEntity.setEventClickDeepLinkUrlList(adItem.getDpClickUrls());
        // 开始下载跟踪链接
        adEntity.setEventStartDownloadUrlList(adItem.getDownloadUrls());
        // 下载完成跟踪链接
        adEntity.setEventDownloadSuccessUrlList(adItem.getDownloadedUrls());
        // 开始安装跟踪链接
        adEntity.setEventStartInstallUrlList(adItem.getInstallUrls());
        // 安装成功跟踪链接
        adEntity.setEventInstallSuccessUrlList(adItem.getInstalledUrls());
        return adEntity;
    }

    /**
     * 根据互众响应的mime类型获取对应的素材类型编码
     *
     * @param mime 素材类型, 值为互众响应中mime的值
     * @return 素材类型编码
     */
    private static int getViewTypeCode(String mime) {
        // Checks run in the order image, icon, txt, html, and the sets are disjoint, so the order
        // does not change the result. For example, "jpg" gives 20, "icon" gives 10, "c" gives 30,
        // and null or "mp4" gives -1.
        if (DspAdItem3.isImageFormat(mime)) {
            return 20;
        } else if (DspAdItem3.isIconFormat(mime)) {
            return 10;
        } else if (DspAdItem3.isTxtFormat(mime)) {
            return 1;
        } else if (DspAdItem3.isHtmlFormat(mime)) {
            return 30;
        } else {
            return -1;
        }
    }

    /**
     * 根据互众响应action及click_id字段返回广告交互类型
     *
     * @param action         响应中的字段action
     * @param isSupportClkId 广告响应是否支持clk_id字段
     * @return 广告交互类型
     */
    private static int getActionType(int action, boolean isSupportClkId) {
        // For example, action 0 with use_clickid 1 gives 4 and without it gives 3, action 1 gives
        // 1, and the -1 default for a missing action gives 0.
        if (DspAdItem3.TYPE_DEFAULT == action) {
            return isSupportClkId ? 4 : 3;
        } else if (DspAdItem3.TYPE_ALTERNATE == action) {
            return 1;
        }
        return 0;
    }
}
