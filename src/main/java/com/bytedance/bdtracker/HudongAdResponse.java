/*
 * Turns a DSP JSON response into ZZAdEntity objects. parseResponse runs first and stores the
 * parsed ad list in adList, reading the response-wide use_clickid flag from ext. parseAds later
 * reads that stored list and maps each HudongAdInfo to an entity through buildEntity. During that
 * mapping mime decides both where src goes and the numeric view type, and toActionType turns the
 * raw action into a shared action code.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HudongAdResponse extends DspResponseParser {
    private List<HudongAdInfo> adList;

    public List<HudongAdInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<HudongAdInfo> adList) {
        this.adList = adList;
    }

    /**
     * A null result, or a result with no ad key, leaves adList as it was, so a reused parser keeps
     * earlier ads.
     */
    @Override
    public void parseResponse(JSONObject result) {
        if(result == null)
            return;
        boolean useClickId = false;
        if(result.has("ext")) {
            JSONObject extObj = result.optJSONObject("ext");
            // Only the integer 1 turns on click-id mode. A missing key, 0 or any other value
            // leaves it off.
            if(extObj != null && extObj.optInt("use_clickid", 0) == 1)
                useClickId = true;
        }
        if(result.has("ad"))
            setAdList(HudongAdInfo.parseList(result.optJSONArray("ad"), useClickId));
    }

    @Override
    public List<ZZAdEntity> parseAds(Context context, DspConfig dspConfig) {
        if(dspConfig == null) {
            DspLogger.error("DSP", "<DSP拉取>根据互众广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfig + "]为空.");
            return null;
        }
        if(adList == null || adList.isEmpty()) {
            DspLogger.error("DSP", "<DSP拉取>根据互众广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }
        List<ZZAdEntity> adEntityList = new ArrayList<ZZAdEntity>();
        // buildEntity returns null only for null inputs, so in practice every stored ad yields one
        // entity.
        for (HudongAdInfo item : adList) {
            ZZAdEntity adEntity = buildEntity(context, item, dspConfig);
            if(adEntity != null)
                adEntityList.add(adEntity);
        }
        return adEntityList;
    }

    private static ZZAdEntity buildEntity(Context context, HudongAdInfo adInfo, DspConfig adsSlot) {
        if(adInfo == null || adsSlot == null) {
            DspLogger.error("DSP", "<DSP拉取>根据互众响应广告对象生成ZZAdEntity对象失败, 互众广告信息对象[" + adInfo + "]或Dsp配置信息对象[" + adsSlot + "]为空.");
            return null;
        }
        ZZAdEntity adEntity = new ZZAdEntity();
        adEntity.setAdId(adInfo.getAdId());
        // Example: action 0 with use_clickid 1 gives action type 4, and a missing action (-1)
        // gives 0.
        adEntity.setActionType(toActionType(adInfo.getAction(), adInfo.isUseClickId()));
        // src fills exactly one field. icon goes to iconUrl and "c" to html. Every other mime,
        // including txt and unknown values, goes to imgUrl.
        if (HudongAdInfo.isIconMime(adInfo.getMime())) {
            adEntity.setIconUrl(adInfo.getSrc());
        } else if (HudongAdInfo.isHtmlMime(adInfo.getMime())) {
            adEntity.setHtml(adInfo.getSrc());
        } else
            adEntity.setImgUrl(adInfo.getSrc());
        String title = adInfo.getTitle();
        adEntity.setTitle(title);
        String desc = adInfo.getDesc();
        adEntity.setDesc(desc);
        adEntity.setWidth(adInfo.getWidth());
        adEntity.setHeight(adInfo.getHeight());
        // Falls back to an empty string, not null, when the ad has no app object.
        adEntity.setPackageName(adInfo.getApp() != null ? adInfo.getApp().getPackageName() : "");
        adEntity.setDetailUrl(adInfo.getUrl());
        adEntity.setDeepLink(adInfo.getDpUrl());
        adEntity.setDownloadUrl(adInfo.getUrl()); //无这个字段，用点击链接来替代
        int adStyle = getViewTypeByMime(adInfo.getMime());
        // getAdStyle receives the entity already filled above, together with the slot config, and
        // may use both to settle the final view type.
        adEntity.setViewType(getAdStyle(adStyle, adEntity, adsSlot));
        adEntity.setDspConfigInfo(adsSlot);
        adEntity.setEventShowUrlMap(adInfo.getEventShowUrlMap());
        // 处理上报链接
        adEntity.setEventClickUrlList(adInfo.getClickUrls());
        adEntity.setEventClickDeepLinkUrlList(adInfo.getDpClickUrls());
        adEntity.setEventStartDownloadUrlList(adInfo.getDownloadStartUrls());
        adEntity.setEventDownloadSuccessUrlList(adInfo.getDownloadSuccessUrls());
        adEntity.setEventStartInstallUrlList(adInfo.getInstallStartUrls());
        adEntity.setEventInstallSuccessUrlList(adInfo.getInstallSuccessUrls());
        return adEntity;
    }

    /**
     * 根据mime获取广告布局类型
     * @param mime 广告类型
     * @return 布局类型, 无法识别时为 -1
     */
    private static int getViewTypeByMime(String mime) {
        // Example: "gif" gives 20, "icon" 10, "txt" 1, "c" 30, and "mp4" stays -1.
        int viewType = -1;
        if (HudongAdInfo.isImageMime(mime)) { //判断是图片广告类型
            viewType = 20;
        } else if (HudongAdInfo.isIconMime(mime)) {
            viewType = 10;
        } else if (HudongAdInfo.isTxtMime(mime)) { //判断是文字广告类型
            viewType = 1;
        } else if (HudongAdInfo.isHtmlMime(mime)) { //判断是html广告类型
            viewType = 30;
        }
        return viewType;
    }
    // 转换成统一的动作类型
    private static int toActionType(int actionType, boolean useClickId) {
        // Only two raw values are recognised. With useClickId, normal actions become 4 instead of
        // 3. Any other input, including the -1 default from parse, becomes 0.
        if(actionType == HudongAdInfo.TYPE_NORMAL) {
            if(useClickId)
                return 4;
            return 3;
        } else if(HudongAdInfo.TYPE_ALT == actionType) {
            return 1;
        } else {
            // 未知类型
            return 0;
        }
    }
}
