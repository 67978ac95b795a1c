/*
 * Turns a source's ad style code, together with a sequence value from 1 to 4, into a combined
 * display style code, then checks that the ad has the assets that style needs. Each combined code
 * pairs a sequence base (sequence 4 gives 0, 1 gives 20, 2 gives 40, 3 gives 60) with a kind: 1
 * main image, 2 icon with text, 3 text, 4 HTML. When the needed assets are missing, the style is
 * inferred from what the ad does contain. resolveAdStyle can also fill in an empty icon, title or
 * description on the entity, so it changes its argument. Subclasses parse the raw JSON in
 * parseResponse and build entities in parseAds.
 */
package com.zz.sdk.core.common.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdtracker.DspConfig;

import java.util.List;

import org.json.JSONObject;

public abstract class DspResponseParser {
    public static final int STYLE_NONE = -1;

    /**
     * Source style codes matched in resolveAdStyle. 20 and 30 depend on the sequence; 21 to 24 and
     * 31 to 34 fix both the kind and the base whatever the sequence is; 40 ignores the sequence
     * and picks a base-0 code from the assets.
     */
    protected static final int STYLE_IMAGE = 1;
    protected static final int STYLE_ICON = 10;
    protected static final int STYLE_SLOT_20 = 20;
    protected static final int STYLE_SLOT_21 = 21;
    protected static final int STYLE_SLOT_22 = 22;
    protected static final int STYLE_SLOT_23 = 23;
    protected static final int STYLE_SLOT_24 = 24;
    protected static final int STYLE_SLOT_30 = 30;
    protected static final int STYLE_SLOT_31 = 31;
    protected static final int STYLE_SLOT_32 = 32;
    protected static final int STYLE_SLOT_33 = 33;
    protected static final int STYLE_SLOT_34 = 34;
    protected static final int STYLE_SLOT_40 = 40;

    /**
     * 解析响应数据
     *
     * @param response responseJson
     */
    public abstract void parseResponse(JSONObject response);

    /**
     * 获取原始广告样式
     */
    public static int getAdStyle(int slotId, ZZAdEntity zzAdEntity, DspConfig dspConfig) {
        // The config's getSequence() is passed as the sequence, and slotId as the style code.
        return resolveAdStyle(dspConfig.getSequence(), slotId, zzAdEntity, dspConfig);
    }

    /**
     * 处理广告样式
     *
     * @param sequence 广告资源位
     */
    public static int resolveAdStyle(int sequence, int adStyle, ZZAdEntity zzAdEntity, DspConfig dspConfig) {
        // 根据 版位 和 广告样式 转为封装的广告样式
        int style = 0;
        // 0 is returned both for null input and when no style fits, so callers cannot tell the two
        // apart.
        if (zzAdEntity == null || dspConfig == null) {
            return style;
        }
        // Example: adStyle 20 with sequence 2 gives 41; with sequence 5 no branch matches, so
        // style stays 0 and no check below applies.
        switch (adStyle) {
            case STYLE_IMAGE:
                if (sequence == 4) {
                    style = 3;
                } else if (sequence == 1) {
                    style = 23;
                } else if (sequence == 2) {
                    style = 43;
                } else if (sequence == 3) {
                    style = 63;
                }
                break;
            case STYLE_ICON:
                if (sequence == 4) {
                    style = 2;
                } else if (sequence == 1) {
                    style = 22;
                } else if (sequence == 2) {
                    style = 42;
                } else if (sequence == 3) {
                    style = 62;
                }
                break;
            // The order of checks matches inferAdStyle for sequence 4, so the result is always 1
            // to 4 or 0.
            case STYLE_SLOT_40:
                if (!TextUtils.isEmpty(zzAdEntity.getImgUrl())) {
                    style = 1;
                } else if (!TextUtils.isEmpty(zzAdEntity.getIconUrl()) && (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc()))) {
                    style = 2;
                } else if (!TextUtils.isEmpty(zzAdEntity.getHtml())) {
                    style = 4;
                } else if (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc())) {
                    style = 3;
                }
                break;
            case STYLE_SLOT_20:
                if (sequence == 4) {
                    style = 1;
                } else if (sequence == 1) {
                    style = 21;
                } else if (sequence == 2) {
                    style = 41;
                } else if (sequence == 3) {
                    style = 61;
                }
                break;
            case STYLE_SLOT_21:
                // These fixed codes ignore sequence: 22 gives 21 even when sequence is 4.
                style = 1;
                break;
            case STYLE_SLOT_22:
                style = 21;
                break;
            case STYLE_SLOT_23:
                style = 41;
                break;
            case STYLE_SLOT_24:
                style = 61;
                break;
            case STYLE_SLOT_30:
                if (sequence == 4) {
                    style = 4;
                } else if (sequence == 1) {
                    style = 24;
                } else if (sequence == 2) {
                    style = 44;
                } else if (sequence == 3) {
                    style = 64;
                }
                break;
            case STYLE_SLOT_31:
                style = 4;
                break;
            case STYLE_SLOT_32:
                style = 24;
                break;
            case STYLE_SLOT_33:
                style = 44;
                break;
            case STYLE_SLOT_34:
                style = 64;
                break;
            // Codes not listed here, including a STYLE_NONE value, go straight to asset inference.
            default:
                style = inferAdStyle(sequence, zzAdEntity);
                break;
        }
        // 检查样式所需素材, 缺失时重新推断样式
        // 1/21/41/61: 主图, 2/22/42/62: 图文, 4/24/44/64: HTML, 3/23/43/63: 文本
        if (style == 1 || style == 21 || style == 41 || style == 61) {
            if (TextUtils.isEmpty(zzAdEntity.getImgUrl())) { // 没有主图
                style = inferAdStyle(sequence, zzAdEntity);
            }
        } else if (style == 2 || style == 22 || style == 42 || style == 62) {
            // Icon-with-text needs either image or icon, and either title or description.
            if ((TextUtils.isEmpty(zzAdEntity.getImgUrl()) && TextUtils.isEmpty(zzAdEntity.getIconUrl()))
                    || (TextUtils.isEmpty(zzAdEntity.getTitle()) && TextUtils.isEmpty(zzAdEntity.getDesc()))) { // Icon或图片，主文本、副文本
                style = inferAdStyle(sequence, zzAdEntity);
            }
        } else if (style == 4 || style == 24 || style == 44 || style == 64) {
            if (TextUtils.isEmpty(zzAdEntity.getHtml())) {
                style = inferAdStyle(sequence, zzAdEntity);
            }
        } else if (style == 3 || style == 23 || style == 43 || style == 63) {
            if (TextUtils.isEmpty(zzAdEntity.getTitle()) && TextUtils.isEmpty(zzAdEntity.getDesc())) {
                style = inferAdStyle(sequence, zzAdEntity);
            }
        }
        // 图文样式数据兼容处理
        if (style == 2 || style == 22
                || style == 42 || style == 62) {
            if (TextUtils.isEmpty(zzAdEntity.getIconUrl())) {
                zzAdEntity.setIconUrl(zzAdEntity.getImgUrl());
            }
            if (style == 42 || style == 62) {
                if (TextUtils.isEmpty(zzAdEntity.getTitle())) { // 主文本
                    zzAdEntity.setTitle(zzAdEntity.getDesc());
                } else if (TextUtils.isEmpty(zzAdEntity.getDesc())) { // 副文本
                    zzAdEntity.setDesc(zzAdEntity.getTitle());
                }
            }
        }
        // The result is an inferred style that has not been checked again, or 0 when the ad has no
        // usable asset or the sequence is outside 1 to 4.
        return style;
    }

    /**
     * Checks assets in a fixed priority: main image, then icon with some text, then HTML, then
     * text only. Every sequence accepts either title or description for its text-only code.
     * Any other sequence returns 0.
     */
    private static int inferAdStyle(int sequence, ZZAdEntity zzAdEntity) {
        // Example: sequence 3 with no image, icon set, empty title and description "y" gives 62;
        // with no icon and no HTML it gives 63.
        if (zzAdEntity == null) {
            return 0;
        }
        int style = 0;
        if (sequence == 4) {
            if (!TextUtils.isEmpty(zzAdEntity.getImgUrl())) {
                style = 1;
            } else if (!TextUtils.isEmpty(zzAdEntity.getIconUrl()) && (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc()))) {
                style = 2;
            } else if (!TextUtils.isEmpty(zzAdEntity.getHtml())) {
                style = 4;
            } else if (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc())) {
                style = 3;
            }
        } else if (sequence == 1) {
            if (!TextUtils.isEmpty(zzAdEntity.getImgUrl())) {
                style = 21;
            } else if (!TextUtils.isEmpty(zzAdEntity.getIconUrl()) && (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc()))) {
                style = 22;
            } else if (!TextUtils.isEmpty(zzAdEntity.getHtml())) {
                style = 24;
            } else if (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc())) {
                style = 23;
            }
        } else if (sequence == 2) {
            if (!TextUtils.isEmpty(zzAdEntity.getImgUrl())) {
                style = 41;
            } else if (!TextUtils.isEmpty(zzAdEntity.getIconUrl()) && (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc()))) {
                style = 42;
            } else if (!TextUtils.isEmpty(zzAdEntity.getHtml())) {
                style = 44;
            } else if (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc())) {
                style = 43;
            }
        } else if (sequence == 3) {
            if (!TextUtils.isEmpty(zzAdEntity.getImgUrl())) {
                style = 61;
            } else if (!TextUtils.isEmpty(zzAdEntity.getIconUrl()) && (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc()))) {
                style = 62;
            } else if (!TextUtils.isEmpty(zzAdEntity.getHtml())) {
                style = 64;
            } else if (!TextUtils.isEmpty(zzAdEntity.getTitle()) || !TextUtils.isEmpty(zzAdEntity.getDesc())) {
                style = 63;
            }
        }
        return style;
    }

    /**
     * DspAdLoader calls this right after parseResponse on the same parser and uses only the first
     * ad in the list; null or empty is reported as a parse error.
     */
    public abstract List<ZZAdEntity> parseAds(Context context, DspConfig dspConfig);
}
