/*
 * Parses a batch ad response and turns its ads into ZZAdEntity objects. fromJson reads the session
 * id, the batch count and, when present, the "batch_ma" array through BatchAd.parseList.
 * toAdEntities then maps each non-null BatchAd field by field, asks DspResponseParser.getAdStyle
 * for the view type and copies the tracking URL lists. Both methods log and return null, rather
 * than throw, when their input is missing.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BatchResponse {

    private String sessionId;
    private int batchCount;
    /**
     * Stays null when "batch_ma" is absent. It is also null when that array is empty, because
     * BatchAd.parseList returns null for it.
     */
    private List<BatchAd> batchAds;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public List<BatchAd> getBatchAds() {
        return batchAds;
    }

    public void setBatchAds(List<BatchAd> batchAds) {
        this.batchAds = batchAds;
    }

    public static BatchResponse fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        BatchResponse response = new BatchResponse();
        response.setSessionId(JsonUtils.getString(jsonObject, "sessionid"));
        // "batch_cnt" becomes -1 when absent or not numeric.
        response.setBatchCount(jsonObject.optInt("batch_cnt", -1));
        if (jsonObject.has("batch_ma")) {
            response.setBatchAds(BatchAd.parseList(jsonObject.optJSONArray("batch_ma")));
        }

        return response;
    }

    /**
     * Returns null, after logging, when either argument is null or the response holds no ads.
     * Otherwise it returns one entity per non-null BatchAd, so the list can be shorter than
     * getBatchAds().
     */
    public static List<ZZAdEntity> toAdEntities(BatchResponse response, DspConfig configInfo) {
        if (null == response || null == configInfo) {
            DspLogger.error("DSP", "<DSP拉取>根据科大讯飞响应的Json格式数据生成ZZAdEntity类型失败, KDXFJsonEntity[" + response + "]或DspConfigInfoEntity[" + configInfo + "]为空.");
            return null;
        }

        List<BatchAd> batchAds = response.getBatchAds();
        if (null == batchAds || batchAds.isEmpty()) {
            DspLogger.error("DSP", "<DSP拉取>根据科大讯飞响应的Json格式数据生成ZZAdEntity类型失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> adEntities = new ArrayList<>();
        ZZAdEntity adEntity;
        for (BatchAd batchAd : batchAds) {
            if (null == batchAd) {
                continue;
            }

            adEntity = new ZZAdEntity();
            // The ad id is always the empty string, because BatchAd carries no id field to copy.
            adEntity.setAdId("");
            adEntity.setActionType(DspResponse.toActionType(batchAd.getAdType()));
            adEntity.setTitle(batchAd.getTitle());
            adEntity.setDesc(batchAd.getSubTitle());

            adEntity.setImgUrl(batchAd.getImage());
            adEntity.setWidth(batchAd.getWidth());
            adEntity.setHeight(batchAd.getHeight());
            // 此处iconUrl影响多图广告右边图标
            if (TextUtils.isEmpty(batchAd.getIcon())) {
                String rightIcon = batchAd.getRightIconUrl();
            }
            // The icon set here is what getAdStyle sees below. It is replaced by the right-icon
            // URL only when the computed view type is 42.
            adEntity.setIconUrl(batchAd.getIcon());

            adEntity.setPackageName(batchAd.getPackageName());
            adEntity.setVersionCode(-1);
            adEntity.setHtml("");

            adEntity.setDetailUrl(batchAd.getLandingUrl());
            adEntity.setDeepLink(batchAd.getDeepLink());
            // The download URL copies the detail URL, so both hold the landing URL. This line must
            // stay after setDetailUrl, or it would copy an unset value.
            adEntity.setDownloadUrl(adEntity.getDetailUrl());

            adEntity.setClickText(batchAd.getClickText());
            // getAdStyle receives -1 and the partly filled entity. It can see every field set
            // above this line, but not the config info or tracking lists set below.
            adEntity.setViewType(DspResponseParser.getAdStyle(-1, adEntity, configInfo));
            if (42 == adEntity.getViewType()) {
                //---多图
                adEntity.setIconUrl(batchAd.getRightIconUrl());
            }

            adEntity.setDspConfigInfo(configInfo);
            adEntity.setEventShowUrlList(DspStatReporter.identityStringList(batchAd.getImprUrls()));
            adEntity.setEventClickUrlList(DspStatReporter.identityStringList(batchAd.getClickUrls()));

            // The batch ad supplies no open or activation tracking URLs, so both lists are set to
            // null.
            adEntity.setEventOpenUrlList(null);
            adEntity.setEventStartDownloadUrlList(DspStatReporter.identityStringList(batchAd.getDownloadStartUrls()));
            adEntity.setEventDownloadSuccessUrlList(DspStatReporter.identityStringList(batchAd.getDownloadSuccessUrls()));
            adEntity.setEventInstallSuccessUrlList(DspStatReporter.identityStringList(batchAd.getInstallSuccessUrls()));
            adEntity.setEventActiveUrlList(null);

            adEntities.add(adEntity);
        }

        return adEntities;
    }

}
