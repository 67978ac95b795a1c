/*
 * Builds a JSON bid request for one ad slot from the loader's configuration and the device's
 * state, then posts it asynchronously to the request URL. requestAd calls buildRequest with the
 * loader's context and configInfo, turns the result into a string, and hands it to HttpUtils
 * together with the inherited responseCallback. The reply is parsed by the Dsp360Adapter that
 * createParser returns. buildRequest fills a BidRequest step by step inside one try block, so a
 * failure partway still sends whatever was set before it.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Configuration;

import com.zz.sdk.core.common.dsp.DspAdLoader;
import com.zz.sdk.core.common.dsp.DspResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Dsp360Provider extends DspAdLoader {

    /**
     * Returns null when configInfo is null; otherwise it returns BidRequest.toJsonObject of the
     * request even after an exception, since the catch only logs.
     */
    private static JSONObject buildRequest(Context context, DspConfig configInfo) {
        if (configInfo == null) {
            DspLogger.error2("DSP", "<DSP拉取>创建360Dsp请求参数失败, Dsp配置信息对象为空.");
            return null;
        }
        JSONObject bidRequestJson = null;
        BidRequest bidRequest = new BidRequest();
        try {
            // bid is the lowercased MD5 of MAC address, package name and current millis, so each
            // call produces a new value even on the same device.
            long nt = System.currentTimeMillis();
            String bid = DataUtils.toLowerTrimmedString(
                    StatsReporter.md5(DeviceInfoUtils.getMacAddress(context) + configInfo.getExtPkgName() + nt));
            bidRequest.setBid(bid);
            AppInfo app = new AppInfo();
            app.setAppName(configInfo.getExtAppName());
            app.setPackageName(configInfo.getExtPkgName());
            app.setAppVersion(configInfo.getExtAppVersionName());
            bidRequest.setApp(app);
            DeviceInfo deviceInfo = new DeviceInfo();
            DeviceId deviceId = new DeviceId();
            deviceId.setDeviceId(DataUtils.toLowerTrimmedString(DeviceInfoUtils.getAndroidId(context)));
            deviceId.setDeviceIdType(1);
            deviceId.setHashType(0);
            List<DeviceId> deviceIds = new ArrayList<DeviceId>();
            deviceIds.add(deviceId);
            deviceInfo.setDeviceIds(deviceIds);
            deviceInfo.setOsType(2);
            deviceInfo.setOsVersion(DeviceInfoUtils.getOsVersion());
            deviceInfo.setBrand(DeviceInfoUtils.getBrand());
            deviceInfo.setModel(DeviceInfoUtils.getModel());
            // Device type is 2 when the screen layout is large or bigger (tablet), otherwise 1.
            deviceInfo.setDeviceType((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1);
            // Index 0 of the returned array is used as width and index 1 as height.
            int[] screen = DeviceInfoUtils.getScreenSize(context);
            deviceInfo.setScreenWidth(screen[0]);
            deviceInfo.setScreenHeight(screen[1]);
            deviceInfo.setScreenDensity(DeviceInfoUtils.getScreenDensity(context));
            // Orientation is 2 when the screen is in portrait, otherwise 1.
            deviceInfo.setScreenOrientation(context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT ? 2 : 1);
            // 运营商ID
            int operatorCode = DeviceInfoUtils.getNetworkOperatorCode(context);
            // Operator codes 1 to 3 are mapped to fixed carrier IDs; any other code sends 0.
            if (operatorCode == 1) {
                deviceInfo.setCarrierId(70120);
            } else if (operatorCode == 2) {
                deviceInfo.setCarrierId(70123);
            } else if (operatorCode == 3) {
                deviceInfo.setCarrierId(70121);
            } else {
                deviceInfo.setCarrierId(0);
            }
            bidRequest.setDevice(deviceInfo);
            List<AdSpace> adspaces = new ArrayList<AdSpace>();
            AdSpace adSpace = new AdSpace();
            adSpace.setAdspaceId(configInfo.getAdsSlotId());
            adSpace.setAdspaceType(AdSpace.mapAdspaceType(configInfo.getSequence()));
            // Sequence 1, which mapAdspaceType turns into VIDEO, gets position 1 and every other
            // sequence gets position 2. The slot size is fixed at 720x360 with one creative and no
            // HTML.
            adSpace.setAdspacePosition(configInfo.getSequence() == 1 ? 1 : 2);
            adSpace.setAllowedHtml(false);
            adSpace.setWidth(720);
            adSpace.setHeight(360);
            adSpace.setImpressionNum(1);
            adspaces.add(adSpace);
            bidRequest.setAdspaces(adspaces);

            // uid：由“DEVICE_ID” + “APP包名” + “.AppMain” + “时间戳” 然后md5。
            String uid = DataUtils.toLowerTrimmedString(StatsReporter.md5(DeviceInfoUtils.getDeviceId(context) + configInfo.getExtPkgName() + ".AppMain" + System.currentTimeMillis()));
            // The uid timestamp is read from the clock again, so it can differ from the one mixed
            // into bid.
            bidRequest.setUid(uid);
            bidRequest.setIp(DeviceInfoUtils.getPublicIp());
            bidRequest.setUserAgent(DeviceInfoUtils.getUserAgent(context));
            // 联网类型
            int netType = DeviceInfoUtils.getNetworkTypeCode(context);
            // Codes 1 to 4 are passed through unchanged; anything else, for example 5 or -1,
            // becomes 0.
            if (netType == 2) {
                bidRequest.setNetworkType(2);
            } else if (netType == 3) {
                bidRequest.setNetworkType(3);
            } else if (netType == 4) {
                bidRequest.setNetworkType(4);
            } else if (netType == 1) {
                bidRequest.setNetworkType(1);
            } else {
                bidRequest.setNetworkType(0);
            }
            Double[] latAndLng = DeviceInfoUtils.getLatLng(context);
            // Element 0 is stored as longitude and element 1 as latitude; with a null or shorter
            // array both stay unset.
            if (latAndLng != null && latAndLng.length >= 2) {
                bidRequest.setLongitude(latAndLng[0]);
                bidRequest.setLatitude(latAndLng[1]);
            }
        } catch (Throwable t) {
            DspLogger.error("DSP", "<DSP拉取>构造360Dsp请求广告参数异常.", t);
        }
        bidRequestJson = BidRequest.toJsonObject(bidRequest);
        return bidRequestJson;
    }

    public static boolean isDspId(final String dspId) {
        // Calling equals on the constant makes a null dspId return false instead of throwing.
        return "dsp_21343060".equals(dspId);
    }

    @Override
    public void requestAd(String requestUrl) {
        // The body is rebuilt on every call, so bid and uid change between requests; the log line
        // prints "null" for the DSP id when configInfo is missing.
        String postBodyJson = DataUtils.toTrimmedString(buildRequest(this.getContext(), this.configInfo));
        DspLogger.info("DSP", "<广告拉取>360DSP[" + (this.configInfo != null ? this.configInfo.getDspId() : "null") + "]广告请求链接[" + requestUrl + "], 参数::->" + postBodyJson);
        // getRequestHeaders() returns null here, so no extra headers are supplied.
        HttpUtils.postAsyncWithHeaders(this.getContext(), this.getRequestHeaders(), requestUrl, postBodyJson, this.responseCallback);
    }

    @Override
    public DspResponseParser createParser() {
        // A new parser instance is created on each call.
        return new Dsp360Adapter();
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public String getDspName() {
        return "360";
    }
}
