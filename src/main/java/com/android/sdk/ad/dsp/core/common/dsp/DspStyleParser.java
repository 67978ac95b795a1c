/*
 * Turns the style code found in a DSP response, together with a source id, into a final style code
 * and makes sure the ad entity has the material that style needs. Subclasses fill parseResponse
 * and extractAds, which the loader calls in that order on a new parser for each response.
 * resolveStyleForType works in three passes: a switch on the incoming code, a check that falls
 * back to pickFallbackStyle when material is missing, and a fill-in step that changes the entity.
 * Results group by last digit: x1 needs an image, x2 an icon or image plus a title or desc, x3 a
 * title or desc, and x4 html. The tens digit follows the source id: 4→0, 1→20, 2→40, 3→60.
 */
package com.android.sdk.ad.dsp.core.common.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdtracker.pp;

import java.util.List;

import org.json.JSONObject;

public abstract class DspStyleParser {

    /**
     * Incoming style codes handled by the switch in resolveStyleForType. Any other value,
     * INVALID_STYLE included, reaches the default branch.
     */
    protected static final int STYLE_IMAGE = 1;
    protected static final int STYLE_ICON = 10;

    protected static final int STYLE_VARIANT_20 = 20;
    protected static final int STYLE_VARIANT_21 = 21;
    protected static final int STYLE_VARIANT_22 = 22;
    protected static final int STYLE_VARIANT_23 = 23;
    protected static final int STYLE_VARIANT_24 = 24;
    protected static final int STYLE_VARIANT_30 = 30;
    protected static final int STYLE_VARIANT_31 = 31;
    protected static final int STYLE_VARIANT_32 = 32;
    protected static final int STYLE_VARIANT_33 = 33;
    protected static final int STYLE_VARIANT_34 = 34;
    protected static final int STYLE_DEFAULT_40 = 40;

    public static final int INVALID_STYLE = -1;

    /**
     * State kept by parseResponse is per response, since the loader creates a new parser before
     * calling it and then calls extractAds on the same instance.
     */
    public abstract void parseResponse(JSONObject adsContent);

    public abstract List<ZZAdEntity> extractAds(Context context, pp dspConfig);

    /**
     * Takes the source id from config.d().
     */
    public static int resolveAdStyle(int adxStyle, ZZAdEntity entity, pp config) {
        return resolveStyleForType(config.d(), adxStyle, entity, config);
    }

    public static int resolveStyleForType(int sourceId, int adxStyle,
                                          ZZAdEntity entity, pp config) {
        // Returns 0 for a null entity or config, without touching the entity.
        if (entity == null || config == null) {
            return 0;
        }

        int resultStyle;

        // Codes 1, 10, 20 and 30 combine with the source id, for example 1 with source 2 gives 43
        // and 10 with source 3 gives 62. Codes 21–24 and 31–34 ignore it, so 22 gives 21 even when
        // the source is 4.
        switch (adxStyle) {
            case STYLE_IMAGE:
                if (sourceId == 4) {
                    resultStyle = 3;
                } else if (sourceId == 1) {
                    resultStyle = 23;
                } else if (sourceId == 2) {
                    resultStyle = 43;
                } else if (sourceId == 3) {
                    resultStyle = 63;
                } else {
                    resultStyle = 0;
                }
                break;
            case STYLE_ICON:
                if (sourceId == 4) {
                    resultStyle = 2;
                } else if (sourceId == 1) {
                    resultStyle = 22;
                } else if (sourceId == 2) {
                    resultStyle = 42;
                } else if (sourceId == 3) {
                    resultStyle = 62;
                } else {
                    resultStyle = 0;
                }
                break;
            // Code 40 chooses by material in the same order as the source-4 fallback, whatever the
            // source id. For example, with no image but an icon and a title it gives 2.
            case STYLE_DEFAULT_40:
                if (!TextUtils.isEmpty(entity.getImgUrl())) {
                    resultStyle = 1;
                } else if(!TextUtils.isEmpty(entity.getIconUrl()) &&
                        (!TextUtils.isEmpty(entity.getTitle()) ||
                                !TextUtils.isEmpty(entity.getDesc()))){
                    resultStyle = 2;
                } else if (!TextUtils.isEmpty(entity.getHtml())){
                    resultStyle = 4;
                } else if (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())) {
                    resultStyle = 3;
                } else {
                    resultStyle = 0;
                }
                break;
            case STYLE_VARIANT_20:
                if (sourceId == 4) {
                    resultStyle = 1;
                } else if (sourceId == 1) {
                    resultStyle = 21;
                } else if (sourceId == 2) {
                    resultStyle = 41;
                } else if (sourceId == 3) {
                    resultStyle = 61;
                } else {
                    resultStyle = 0;
                }
                break;
            case STYLE_VARIANT_21:
                resultStyle = 1;
                break;
            case STYLE_VARIANT_22:
                resultStyle = 21;
                break;
            case STYLE_VARIANT_23:
                resultStyle = 41;
                break;
            case STYLE_VARIANT_24:
                resultStyle = 61;
                break;

            case STYLE_VARIANT_30:
                if (sourceId == 4) {
                    resultStyle = 4;
                } else if (sourceId == 1) {
                    resultStyle = 24;
                } else if (sourceId == 2) {
                    resultStyle = 44;
                } else if (sourceId == 3) {
                    resultStyle = 64;
                } else {
                    resultStyle = 0;
                }
                break;
            case STYLE_VARIANT_31:
                resultStyle = 4;
                break;
            case STYLE_VARIANT_32:
                resultStyle = 24;
                break;
            case STYLE_VARIANT_33:
                resultStyle = 44;
                break;
            case STYLE_VARIANT_34:
                resultStyle = 64;
                break;
            default:
                // An unknown code is chosen purely from the material present.
                resultStyle = pickFallbackStyle(sourceId, entity);
                break;
        }

        // 所选样式缺少必需素材时, 按素材情况重新选择
        if (resultStyle == 1 ||
                resultStyle == 21 ||
                resultStyle == 41 ||
                resultStyle == 61) {
            // For example, code 20 with source 1 gives 21. If the image URL is empty, the fallback
            // gives 22 when an icon and a desc exist, or 0 when nothing usable exists.
            if (TextUtils.isEmpty(entity.getImgUrl())) {
                resultStyle = pickFallbackStyle(sourceId, entity);
            }
        } else if (resultStyle == 2 ||
                resultStyle == 22 ||
                resultStyle == 42 ||
                resultStyle == 62) {
            // Style x2 is replaced when there is neither an image nor an icon, or when both title
            // and desc are empty.
            if (TextUtils.isEmpty(entity.getImgUrl()) && TextUtils.isEmpty(entity.getIconUrl())) {
                resultStyle = pickFallbackStyle(sourceId, entity);
            } else if (TextUtils.isEmpty(entity.getTitle()) &&
                    TextUtils.isEmpty(entity.getDesc())) {
                resultStyle = pickFallbackStyle(sourceId, entity);
            }
        } else if (resultStyle == 3 ||
                resultStyle == 23 ||
                resultStyle == 43 ||
                resultStyle == 63) {
            if (TextUtils.isEmpty(entity.getTitle()) &&
                    TextUtils.isEmpty(entity.getDesc())) {
                resultStyle = pickFallbackStyle(sourceId, entity);
            }
        } else if (resultStyle == 4 ||
                resultStyle == 24 ||
                resultStyle == 44 ||
                resultStyle == 64) {
            // Style x4 needs html; without it the style is chosen again from the material present.
            // The fallback's result is not checked a second time.
            if (TextUtils.isEmpty(entity.getHtml())) {
                resultStyle = pickFallbackStyle(sourceId, entity);
            }
        }

        // The fill-in step writes to the caller's entity. An empty icon takes the image URL, so an
        // x2 style chosen only from an image still has an icon.
        if (resultStyle == 2 ||
                resultStyle == 22 ||
                resultStyle == 42 ||
                resultStyle == 62) {
            if (TextUtils.isEmpty(entity.getIconUrl())) {
                entity.setIconUrl(entity.getImgUrl());
            }
            // Only 42 and 62 copy text across, for example title "A" with an empty desc leaves
            // desc "A". If both are empty, the empty title gets the desc unchanged.
            if ((resultStyle == 42 || resultStyle == 62)) {
                if (TextUtils.isEmpty(entity.getTitle())) {
                    entity.setTitle(entity.getDesc());
                } else if (TextUtils.isEmpty(entity.getDesc())) {
                    entity.setDesc(entity.getTitle());
                }
            }
        }
        // 处理完毕

        return resultStyle;
    }

    // 按广告已有的素材选择样式
    private static int pickFallbackStyle(int sourceId, ZZAdEntity entity) {
        // Tries image, then icon with text, then html, then text alone, and returns the first
        // match for the source's family. For example, source 3 with only html gives 64. An unknown
        // source id, or no usable material, gives 0.
        if (entity == null) {
            return 0;
        } else if (sourceId == 4) {
            if (!TextUtils.isEmpty(entity.getImgUrl())) {
                return 1;
            } else if(!TextUtils.isEmpty(entity.getIconUrl()) &&
                    (!TextUtils.isEmpty(entity.getTitle()) ||
                            !TextUtils.isEmpty(entity.getDesc()))){
                return 2;
            } else if (!TextUtils.isEmpty(entity.getHtml())){
                return 4;
            } else if (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())) {
                return 3;
            }
        } else if (sourceId == 1) {
            if (!TextUtils.isEmpty(entity.getImgUrl())) {
                return 21;
            } else if(!TextUtils.isEmpty(entity.getIconUrl()) &&
                    (!TextUtils.isEmpty(entity.getTitle()) ||
                            !TextUtils.isEmpty(entity.getDesc()))){
                return 22;
            } else if (!TextUtils.isEmpty(entity.getHtml())){
                return 24;
            } else if (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())) {
                return 23;
            }
        } else if (sourceId == 2) {
            if (!TextUtils.isEmpty(entity.getImgUrl())) {
                return 41;
            } else if(!TextUtils.isEmpty(entity.getIconUrl()) &&
                    (!TextUtils.isEmpty(entity.getTitle()) ||
                            !TextUtils.isEmpty(entity.getDesc()))){
                return 42;
            } else if (!TextUtils.isEmpty(entity.getHtml())){
                return 44;
            } else if (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())) {
                return 43;
            }
        } else if (sourceId == 3) {
            if (!TextUtils.isEmpty(entity.getImgUrl())) {
                return 61;
            } else if(!TextUtils.isEmpty(entity.getIconUrl()) &&
                    (!TextUtils.isEmpty(entity.getTitle()) ||
                            !TextUtils.isEmpty(entity.getDesc()))){
                return 62;
            } else if (!TextUtils.isEmpty(entity.getHtml())){
                return 64;
            } else if (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())) {
                return 63;
            }
        }
        return 0;
    }

}
