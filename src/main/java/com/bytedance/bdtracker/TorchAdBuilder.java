/*
 * Builds and starts a request for one ad space. The apply and with methods fill a RequestParams
 * object. load turns that object into an AdRequestBuilder with a platform list chosen by ad style.
 * It then creates a SingleSourceLoader that reports back through resultListener. Each load makes a
 * new loader, and release drops the source, listener, params and loader.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.RequestParams;
import com.ak.torch.core.ad.AdItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class TorchAdBuilder implements AdLoaderBuilder {
    /**
     * Shared by every load call of this builder, so settings applied once carry into each request.
     */
    private RequestParams requestParams = new RequestParams();
    private AdSpace2 source;
    Context context;
    ResultCallback<List<AdItem>> resultListener;
    private BaseAdLoader loader;
    /**
     * The default style 4 selects the native platform list in load.
     */
    private int adStyle = 4;

    @Override
    public final AdLoaderBuilder withParams(String paramKey, String paramVal) {
        // The with methods delegate to the apply methods, which return this builder's own type for
        // chaining.
        return applyParams(paramKey, paramVal);
    }

    @Override
    public final AdLoaderBuilder withExtras(HashMap<String, String> params) {
        return applyExtras(params);
    }

    @Override
    public final AdLoaderBuilder withTagFilter(HashSet<String> tagFilter) {
        return applyTagFilter(tagFilter);
    }

    @Override
    public final AdLoaderBuilder withCategoryFilter(HashSet<String> filter) {
        return applyCategoryFilter(filter);
    }

    public TorchAdBuilder(Context context, AdSpace2 source, ResultCallback<List<AdItem>> listener) {
        this.source = source;
        this.resultListener = listener;
        this.context = context;
    }

    @Override
    public final void load(int mode) {
        // The mode is stored as the request type, so cancel starts a request whose type is
        // MODE_STOP.
        requestParams.setReqType(mode);
        // 基本准备信息
        AdRequestBuilder builder = new AdRequestBuilder(3).withRequestParams(requestParams).withAdSpace(source).setAdStyle(adStyle);
        // 根据不同样式走不同的平台信息
        switch (adStyle) {
            // Styles other than 4, 7, 8, 9 and 12 leave the platform list unset.
            case 4:
                builder.setPlatforms(AdPlatforms.getNativePlatforms());
                break;
            case 7:
                builder.setPlatforms(AdPlatforms.getEmbeddedPlatforms());
                break;
            case 8:
                builder.setPlatforms(AdPlatforms.getDrawPlatforms());
                break;
            case 9:
                builder.setPlatforms(AdPlatforms.getFullScreenPlatforms());
                break;
            case 12:
                builder.setPlatforms(AdPlatforms.getContentPlatforms());
                break;
        }
        // The reference to any earlier loader is overwritten by the new one.
        this.loader = new SingleSourceLoader(this, builder);
        this.loader.requestAd();
    }

    @Override
    public final void cancel() {
        load(AdLoaderBuilder.MODE_STOP);
    }

    @Override
    public final void release() {
        this.source = null;
        this.resultListener = null;
        // After release requestParams is null, so load or any apply call throws
        // NullPointerException.
        this.requestParams.release();
        this.requestParams = null;
        this.loader = null;
    }

    public final TorchAdBuilder applyExtras(HashMap<String, String> params) {
        requestParams.setExtras(params);
        return this;
    }

    public final TorchAdBuilder applyTagFilter(HashSet<String> tagFilter) {
        requestParams.setTagFilter(tagFilter);
        return this;
    }

    public final TorchAdBuilder applyCategoryFilter(HashSet<String> filter) {
        requestParams.setCategoryFilter(filter);
        return this;
    }

    public final TorchAdBuilder applyParams(String paramKey, String paramVal) {
        // The key is stored as the recommended app name and the value as its package.
        requestParams.setRecomAppName(paramKey);
        requestParams.setRecomAppPkg(paramVal);
        return this;
    }

    /**
     * 设置广告请求样式
     */
    public final void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    @Override
    public AdLoaderBuilder withSources(AdSpace2[] adSpaces) {
        return null;
    }
}
