/*
 * Loads ads from one DSP by sending a POST whose URL carries query parameters built by
 * buildRequestParams. Most device and action fields are joined into an inner query string, which
 * is Base64- and URL-encoded into a single params value. Keys, the signature and paging fields are
 * appended in plain form, and mode decides between two signing schemes. createParser supplies a
 * new DspAdListResponse for the base loader.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;

import java.net.URLEncoder;
import java.util.Map;

public class BaiduDspRequest extends BaseDspAdLoader {

    private static final int API_VERSION = 20;

    @Override
    public DspStyleParser createParser() {
        return new DspAdListResponse();
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Always requests with show_list and MODE_ONE, with no package name and no app id, so the
     * non-MODE_TWO signing branch runs. The params string, starting with &, is appended to url as
     * is.
     */
    @Override
    public void requestData(String url) {
        StringBuffer builder = buildRequestParams(getContext(), dspConfig, AdActionConstants.ACTION_SHOW_LIST, AdActionConstants.MODE_ONE, null, null);
        String params = StringUtils2.bufferToString(builder);
        DspLog.info("DSP", "<广告拉取>百度[百通]DSP[" + (null == dspConfig ? "null" : dspConfig.getDspId())
            + "]广告请求链接[" + url + "]");
        DspHttpClient.post(getContext(), getHeaders(), url + params, null, responseListener);
    }

    @Override
    public String getDspName() {
        return "百度[百通]";
    }

    /**
     * True only for one exact id string; null or any other value gives false.
     */
    public static boolean isBaiduDspId(String dspId) {
        if ("dsp_22450232".equals(dspId)) {
            return true;
        }
        return false;
    }

    /**
     * 构造参数.
     *
     * @param packageName      下载应用名称, 为空时不传;
     * @param mode             参数方案, 为2时使用app_key签名.
     * @param advertisingAppId 参数方案2中使用的app_key.
     */
    public static StringBuffer buildRequestParams(Context context, DspConfigInfo dspConfig, String action,
        int mode, String packageName, String advertisingAppId) {

        // One timestamp feeds both the timestamp field and the log_id hash, so the two match
        // within a request.
        long time = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer();
        try {

            StringBuffer builder1 = new StringBuffer();

            // Each field in builder1 starts with &, and the leading one is stripped before
            // encoding.
            builder1.append("&");
            builder1.append("timestamp=");
            builder1.append(time);

            if (!TextUtils.isEmpty(packageName)) {
                builder1.append("&");
                builder1.append("download_app_name=");
                builder1.append(packageName);
            }

            builder1.append("&");
            builder1.append("action_type=");
            // action_type is 2 only in MODE_TWO and 1 otherwise. action accepts download_list and
            // sends show_list for any other value, including null.
            builder1.append(mode == AdActionConstants.MODE_TWO ? AdActionConstants.TYPE_DOWNLOAD : AdActionConstants.TYPE_SHOW);

            builder1.append("&");
            builder1.append("action=");
            builder1.append(AdActionConstants.ACTION_DOWNLOAD_LIST.equals(action) ? AdActionConstants.ACTION_DOWNLOAD_LIST
                : AdActionConstants.ACTION_SHOW_LIST);

            String network;
            // Access type 1 is sent as wf, 2 to 4 as 2g to 4g, and anything else as unknown.
            switch (DeviceInfo6.getAccessType(context)) {
                case 2:
                    network = "2g";
                    break;
                case 3:
                    network = "3g";
                    break;
                case 4:
                    network = "4g";
                    break;
                case 1:
                    network = "wf";
                    break;
                default:
                    network = "unknown";
            }
            builder1.append("&");
            builder1.append("network=");
            builder1.append(network);

            builder1.append("&");
            builder1.append("product_version=");
            builder1.append(DeviceInfo6.getAppVersion(context));

            builder1.append("&");
            // The imei field is filled from getImsi, imsi from getDeviceSerial, and mac further
            // below from getLanguage.
            builder1.append("imei=");
            builder1.append(DeviceInfo6.getImsi(context));

            builder1.append("&");
            builder1.append("imsi=");
            builder1.append(DeviceInfo6.getDeviceSerial(context));

            builder1.append("&");
            builder1.append("os_version=");
            builder1.append(DeviceInfo6.getOsVersion());

            builder1.append("&");
            builder1.append("brand=");
            builder1.append(DeviceInfo6.getBrand());

            builder1.append("&");
            builder1.append("model=");
            builder1.append(DeviceInfo6.getModel());

            // getScreenSize must return at least two values, with index 0 as width and index 1 as
            // height; e.g. {1080, 1920} gives 1080x1920.
            int[] screenSize = DeviceInfo6.getScreenSize(context);
            String resolution = screenSize[0] + "x" + screenSize[1];
            builder1.append("&");
            builder1.append("resolution=");
            builder1.append(resolution);

            builder1.append("&");
            builder1.append("mac=");
            builder1.append(DeviceInfo6.getLanguage(context));

            // running_app_list is added only when the returned value is non-empty.
            String applist = DeviceInfo6.getPlaceholder(context, 10);
            if (!TextUtils.isEmpty(applist)) {
                builder1.append("&");
                builder1.append("running_app_list=");
                builder1.append(applist);
            }

            String value = StringUtils2.bufferToString(builder1);
            value = value.startsWith("&") ? value.substring(1, value.length()) : value;
            // Base64.DEFAULT adds line breaks to long output, and URLEncoder percent-encodes those
            // along with +, / and =. If encoding throws, the raw Base64 text is sent.
            String base64Params = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
            try {
                base64Params = URLEncoder.encode(base64Params, "UTF-8");
            } catch (Exception e) {
                DspLog.printStackTrace(e);
            }

            buffer.append("&");
            buffer.append("params=");
            buffer.append(base64Params);

            buffer.append("&");
            buffer.append("api_version=");
            buffer.append(API_VERSION);

            buffer.append("&");
            buffer.append("api_key=");
            buffer.append(dspConfig.getApiKey());

            buffer.append("&");
            buffer.append("log_id=");
            // log_id hashes the getImsi value joined with the same timestamp, so it differs
            // between requests made at different milliseconds.
            String imei = DeviceInfo6.getImsi(context);
            buffer.append(HashUtils.hash(imei + time));

            // MODE_TWO signs with the advertising app id instead of the api key. It sends app_key
            // but none of the package, client, ad type or paging fields.
            if (mode == AdActionConstants.MODE_TWO) {

                buffer.append("&");
                buffer.append("app_key=");
                buffer.append(advertisingAppId);

                buffer.append("&");
                buffer.append("secret=");
                String key = dspConfig.getSecretKey();
                // The secret is the hash of the secret key followed by the app id, passed through
                // toSafeString before it is appended.
                String secret = HashUtils.hash(key + advertisingAppId);
                buffer.append(StringUtils2.toSafeString(secret));

            } else {

                buffer.append("&");
                buffer.append("secret=");
                String key = dspConfig.getSecretKey();
                String secret = HashUtils.hash(key + dspConfig.getApiKey());
                buffer.append(StringUtils2.toSafeString(secret));

                String packageTag = DeviceInfo6.getTagsString(context);
                if (!TextUtils.isEmpty(packageTag)) {
                    buffer.append("&");
                    buffer.append("package_name=");
                    buffer.append(packageTag);
                }

                buffer.append("&");
                buffer.append("clienttype=");
                buffer.append("api");

                buffer.append("&");
                buffer.append("ad_type=");
                // ad_type is 2 when priority is 1 and 3 otherwise, including when the config is
                // null.
                int adType = null == dspConfig ? 3 : dspConfig.getPriority() == 1 ? 2 : 3;
                buffer.append(adType);

                buffer.append("&");
                buffer.append("platform=");
                buffer.append("android");

                buffer.append("&");
                buffer.append("page=");
                buffer.append(1);

                buffer.append("&");
                buffer.append("page_size=");
                buffer.append(1);
            }
        } catch (Throwable t) {
            // Any Throwable is logged and the buffer is returned as built so far, so callers can
            // receive fewer fields or an empty string.
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造百度[百通]Dsp请求广告参数异常.", t);
        }
        return buffer;
    }

}
