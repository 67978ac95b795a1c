/*
 * Loads one ad from a DSP: loadAd stores the download timing, config and listener, then hands tp.a
 * a Runnable that calls the subclass's requestData with the URL from the config. Subclasses supply
 * the parser, name, request and headers. The responseListener field takes the reply, parses it
 * with a fresh parser and keeps only the first extracted entity. It reports either an error code,
 * or the entity through a and then, after its resources download, through b. loadAd must run
 * first, because the listener reads the config and listener it stores.
 */
package com.android.sdk.ad.dsp.core.common.dsp;

import android.content.Context;

import com.bytedance.bdtracker.pb;
import com.bytedance.bdtracker.pp;
import com.bytedance.bdtracker.su;
import com.bytedance.bdtracker.ta;
import com.bytedance.bdtracker.tp;
import com.bytedance.bdtracker.tz;
import com.bytedance.bdtracker.uh;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseDspAdLoader {
    /**
     * Codes passed to loadListener.a: 10001 for a reply that is not a JSONObject, 10002 when no
     * entity is extracted, 10003 when parsing throws, 10004 from b(Object) and 10005 from
     * a(String).
     */
    protected static int ERROR_INVALID_FORMAT = 10001;
    protected static int ERROR_EMPTY_AD = 10002;
    protected static int ERROR_PARSE = 10003;
    protected static int ERROR_REQUEST_FAILED = 10004;
    public static int ERROR_EXCEPTION = 10005;

    //dsp广告素材下载超时时间
    private long downloadTimeout;
    //dsp广告素材下载轮訓间隔时间
    private long downloadInterval;
    //dsp广告配置信息
    protected pp dspConfig;
    //dsp广告广告接口请求回调接口
    private pb.a loadListener;

    /**
     * If the context, config or listener is null, nothing is stored and no request is made; only
     * the message is passed to tz.f. The timeout and interval are later handed unchanged to
     * downloadAdResource.
     */
    public void loadAd(long timeout, long interval,
                       pp config, pb.a listener) {
        Context context = getContext();
        if (context != null && config != null && listener != null) {
            this.downloadTimeout = timeout;
            this.downloadInterval = interval;
            this.dspConfig = config;
            this.loadListener = listener;
            tp.a(new Runnable() {
                @Override
                public void run() {
                    // dspConfig.u() is read when the Runnable runs, not when loadAd is called.
                    requestData(dspConfig.u());
                }
            });
        } else {
            tz.f("DSP", "<DSP拉取>请求" + getDspName() + "广告数据失败, 请求接口参数Context["
                    + getContext() + "]或dspConfigInfoEntity[" + config + "]或ILoadAdvertDataListener[ "
                    + listener + "]为null.");
        }
    }

    protected abstract DspStyleParser createParser();

    protected abstract String getDspName();

    protected abstract void requestData(String url);

    protected abstract Map<String, String> getHeaders();

    protected Context getContext() {
        return pb.a().d();
    }

    /**
     * One instance serves every request of this loader and reads the dspConfig and loadListener
     * stored by the latest loadAd call.
     */
    protected su.a responseListener = new su.a() {

        @Override
        public void a(Object rspData) {
            // Anything but a JSONObject, null included, ends with ERROR_INVALID_FORMAT before any
            // parser is created.
            if (rspData == null || !(rspData instanceof JSONObject)) {
                tz.f("DSP", "<DSP拉取>" + getDspName() + "响应广告失败," + getDspName()
                        + "[" + (dspConfig != null ? dspConfig.c() : "null")
                        + "]广告返回的广告数据非JSONObject类型[" + rspData + "].");
                if (loadListener != null) {
                    loadListener.a(ERROR_INVALID_FORMAT);
                }
                return;
            }

            ZZAdEntity adEntity = null;
            try {
                DspStyleParser styleParser = createParser();
                // The reply is rebuilt into a new JSONObject from the string uh.b returns. A
                // string that is not valid JSON makes the constructor throw, which the catch below
                // turns into ERROR_PARSE.
                JSONObject rspJSONObject = new JSONObject(uh.b(rspData));
                styleParser.parseResponse(rspJSONObject);
                List<ZZAdEntity> adEntities = styleParser.extractAds(getContext(),
                        dspConfig);

                // Only the first entity is used; any further ones are dropped.
                adEntity = (adEntities == null || adEntities.isEmpty()) ? null : adEntities.get(0);

                if (adEntity == null) {
                    tz.d("DSP", "<DSP拉取>" + getDspName()
                            + "广告响应的广告信息为空, 根据响应的数据生成ZZAdEntity对象为空, 响应信息::->"
                            + uh.b(rspData));

                    if (loadListener != null) {
                        loadListener.a(ERROR_EMPTY_AD);
                    }
                    return;

                }
                tz.b("DSP", "<DSP拉取>"
                        + getDspName() + "[" + (dspConfig != null ? dspConfig.c() : "null")
                        + "]响应广告数据::->" +
                        uh.b(rspData));

                //返回接口请求成功, 广告数据返回成功
                if (loadListener != null) {
                    // This first success callback comes before any resource download, so a
                    // listener can receive both a(adEntity) here and b(adEntity) later for the
                    // same entity.
                    loadListener.a(adEntity);
                }
            } catch (Throwable e) {
                tz.c("DSP", "<DSP拉取>" + getDspName() + "[" +
                        (dspConfig != null ? dspConfig.c() : "null") +
                        "]广告响应的广告信息处理异常, 响应信息::->"
                        + uh.b(rspData), e);
                //发生异常, 返回异常回调
                if (loadListener != null) {
                    loadListener.a(ERROR_PARSE);
                }
                return;
            }

            //排除下载过程中主动放弃下载该广告
            if (adEntity.isStopResDownload()) {
                return;
            }

            ta.e(getContext(), adEntity);
            //拉取图片资源
            adEntity.downloadAdResource(getContext(), downloadTimeout, downloadInterval);

            // Only status 2 leads on to b. Any other status drops the ad, and the listener hears
            // nothing more after the earlier a(adEntity).
            final int resDownloadStatus = adEntity.getResDownloadStatus();
            if (resDownloadStatus == 2) {
                ta.f(getContext(), adEntity);
                //下载资源过程中是否主动终止该广告资源下载
                if (!adEntity.isStopResDownload()) {
                    //数据下载完成之后,实体数据处理完成, 返回外部回调
                    if (loadListener != null) {
                        // The stop flag is checked again because it can be set while the download
                        // is running.
                        loadListener.b(adEntity);
                    }
                }
            } else {
                //下载资源异常,放弃广告资源
                if (!adEntity.isStopResDownload()) {
                    tz.d("DSP", "<DSP展示>加载" + getDspName() + "广告图片资源失败, 丢弃该广告.");
                    ta.g(getContext(), adEntity);
                } else {
                    tz.d("DSP", "<DSP展示>加载" + getDspName() + "广告图片资源终止, 丢弃该广告.");
                    ta.a(getContext(), adEntity, null);
                }
            }
        }

        @Override
        public void b(Object o) {
            // A failed request reports ERROR_REQUEST_FAILED, while the String variant below
            // reports ERROR_EXCEPTION.
            tz.f("DSP", "<DSP拉取>请求" + getDspName() + "广告数据失败::->" + uh.b(o));
            //接口请求失败, 返回接口请求失败回调
            if (loadListener != null) {
                loadListener.a(ERROR_REQUEST_FAILED);
            }
        }

        @Override
        public void a(String e) {
            tz.f("DSP", "<DSP拉取>请求" + getDspName() + "广告数据异常::->" + e);
            //接口请求异常, 返回异常回调
            if (loadListener != null) {
                loadListener.a(ERROR_EXCEPTION);
            }
        }
    };

    /**
     * These hooks return their input unchanged, and onAdEntityParsed does nothing, so subclasses
     * can override only the ones they need.
     */
    public String transformText(ZZAdEntity entity, String src) {
        return src;
    }

    public List<String> transformTextList(ZZAdEntity entity, List<String> src) {
        return src;
    }

    public Map<Long, List<String>> transformTextMap(ZZAdEntity entity, Map<Long, List<String>> src) {
        return src;
    }

    public void onAdEntityParsed(ZZAdEntity adEntity) {

    }
}
