/*
 * Builds, encrypts and decodes the ad server request for one placement. getPayload gathers device,
 * network, location, app and placement fields plus user tags and extras into one JSON object and
 * sends it as UTF-8 bytes. createRequest sets the user agent and encrypts the base request with
 * the AES key. parseResponse decrypts the reply with the same key in AES/CBC/NoPadding and turns
 * each non-empty ad object into an ApiAdItem. The key and uid are cached in fields after first
 * use, so a single instance reuses them across calls.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdPlacement;
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiAdRequest extends AbstractAdRequest {
    /**
     * AES key from AesKeyProvider, loaded on the first getKey call and used both to encrypt
     * requests and to decrypt responses.
     */
    private byte[] key;
    /**
     * Starts empty so getUid knows it must compute it; it stays empty if hashing throws, and the
     * next call tries again.
     */
    private String uid = "";

    public ApiAdRequest(AdRequestBuilder request) {
        super(request);
    }

    @Override
    public final String getUrl() {
        // Constants.testMode selects the test or production endpoint; the same flag also sets
        // istest in the payload.
        return Constants.testMode ? "http://test-m.ads.example/adsdk?pver=4" : "http://show-m.ads.example/adsdk?pver=4";
    }

    @Override
    public final byte[] getPayload() {
        byte[] b;
        // Any exception while building, such as a NumberFormatException from parsing longitude or
        // latitude, makes the payload an empty byte array instead of propagating.
        try {
            JSONObject object = new JSONObject();
            object.put("pver", 4);
            object.put("", Constants.getSdkVersion());
            object.put("sdkcorev",
                    "3107");
            object.put("channelid", 5);
            object.put("", 1);
            object.put("", DeviceInfo3.getOsVersion());
            object.put("osvint", DeviceInfo3.getSdkVersion());
            object.put("imei", DeviceInfo3.getImei());
            object.put("imsi", DeviceInfo3.getImsi());
            object.put("androidid", DeviceInfo3.getAndroidId());
            object.put("mac",
                    DeviceInfo3.getMacAddress(AppContext.getContext()));
            object.put("model", DeviceInfo3.getModel());
            object.put("", ScreenUtils.getScreenWidth());
            object.put("", ScreenUtils.getHeight());
            object.put("",
                    ScreenUtils.getDensity());
            object.put("brand", String.valueOf(DeviceInfo3.getBrand()));
            object.put("serialid", String.valueOf(DeviceInfo3.getSerialNo()));
            object.put("", DeviceInfo3.getUserAgent());
            object.put("", Constants.getAppId());
            // The location provider returns strings; they are parsed so that lon and lat are sent
            // as JSON numbers.
            object.put("lon", Double.parseDouble(LocationProvider.getInstance().getLongitude()));
            object.put("lat", Double.parseDouble(LocationProvider.getInstance().getLatitude()));
            object.put("carrier", DeviceInfo3.getOperatorType());
            object.put("", ScreenUtils.getOrientation());
            object.put("net", NetworkUtil.getNetworkType());
            // time is sent as the string form of Clock.now(), not as a number.
            object.put("time", String.valueOf(Clock.now()));
            object.put("bssid", NetworkUtil.getBssid());
            object.put("", ConfigChecker.getVersionName(AppContext.getContext().getPackageName()));
            object.put("appvint", ConfigChecker.getVersionCode(AppContext.getContext().getPackageName()));
            object.put("appname", ConfigChecker.getAppLabel(AppContext.getContext().getPackageName()));
            object.put("apppkg", AppContext.getContext().getPackageName());
            // appchannel is left out entirely when no channel is configured.
            if (!TextUtils.isEmpty(Constants.channel)) {
                object.put("appchannel", Constants.channel);
            }
            object.put("istest", Constants.testMode ? 1 : 0);
            object.put("adtype", this.request.getAdType());

            // tag用于记录用户人群标签
            object.put("utag", joinUtag("_",
                    this.request.getUserParams().getUtags()));
            // extra is always an object, and it is empty when there are no extras or more than 20
            // of them.
            object.put("extra", buildExtra(this.request.getUserParams().getExtras()));

            // spaces is a one-element array that describes the single placement of this request;
            // each optional field below is added only when present.
            AdPlacement adSpace = this.request.getPlacement();
            JSONArray spaces = new JSONArray();
            JSONObject spe = new JSONObject();
            JsonUtils.put(spe, "adspaceid", adSpace.getSpaceId());
            int count = this.request.getAdCount(100);
            // The count field is written only when positive, so zero or a negative count leaves it
            // out.
            if (count > 0) {
                JsonUtils.put(spe, "", count);
            }
            AdSpace2 adInfo = this.request.getAdSpace();
            if (adInfo.getSizes() != null) {
                JsonUtils.put(spe, "sizes", adInfo.getSizes());
            }
            if (adInfo.getAdInfoTypes() != null) {
                JsonUtils.put(spe, "adinfo_type", adInfo.getAdInfoTypes());
            }
            if (adInfo.getTestIds() != null) {
                JsonUtils.put(spe, "ab_test_ids", adInfo.getTestIds());
            }
            if (adInfo.getKeyWords() != null) {
                JsonUtils.put(spe, "keywords", adInfo.getKeyWords());
            }
            // The page channel is skipped when it is null or empty.
            if (!TextUtils.isEmpty(adInfo.getPageChannel())) {
                JsonUtils.put(spe, "channel", adInfo.getPageChannel());
            }
            spaces.put(spe);
            object.put("spaces", spaces);
            // uid is derived lazily by getUid and is the same for every payload built by this
            // instance.
            object.put("uid", getUid());
            object.put("reqtype", this.request.getUserParams().getReqType());

            // The ids are joined with underscores through their toString, so [7, 9] becomes 7_9;
            // the field is absent when the list is null or empty.
            if (this.request.getUserParams().getRecomTagIds() != null && this.request.getUserParams().getRecomTagIds().size() > 0) {
                object.put("recom_tagid", TextUtils.join("_", this.request.getUserParams()
                        .getRecomTagIds()));
            }
            // recom_apppkg is sent only alongside a non-empty recom_appname.
            if (!TextUtils.isEmpty(this.request.getUserParams().getRecomAppName())) {
                object.put("recom_appname", this.request.getUserParams().getRecomAppName());
                if (!TextUtils.isEmpty(this.request.getUserParams().getRecomAppPkg())) {
                    object.put("recom_apppkg", this.request.getUserParams().getRecomAppPkg());
                }
            }

            int reqTimes = this.request.getUserParams().getReqTimes();
            // Integer.MIN_VALUE marks reqTimes as unset, so the field is left out in that case.
            if (reqTimes != Integer.MIN_VALUE) {
                object.put("reqtimes", reqTimes);
            }
            AdLogger.debug(object.toString());
            // The charset is named explicitly so the bytes do not depend on the platform default.
            b = object.toString().getBytes("UTF-8");
        } catch (Exception e) {
            b = new byte[0];
        }
        return b;
    }

    /**
     * @param delimiter utag多个参数之间的分割符
     * @param utag      人群参数的字符串
     * @return utagString
     */
    private static String joinUtag(CharSequence delimiter, HashSet<String> utag) {
        String newStr;
        StringBuilder sb = new StringBuilder();
        // A null set and a set of more than 20 tags both yield an empty string; the size check
        // runs before any filtering.
        if (utag == null) {
            return "";
        }
        if (utag.size() > 20) {
            AdLogger.debug("utag数量超过限制！");
            return "";
        }
        // Each tag passes through TextFilter.filter and is dropped if that leaves it empty. Every
        // kept tag is prefixed with the delimiter, and tag order follows the unspecified iteration
        // order of the HashSet.
        for (String tagStr : utag) {
            newStr = TextFilter.filter(tagStr);
            if (!newStr.isEmpty()) {
                sb.append(delimiter);
                sb.append(newStr);
                AdLogger.debug("extra \"" + tagStr + "" + "");
            }
        }
        // Strips the leading delimiter: tags a and b build _a_b, which becomes a_b. This assumes
        // the delimiter is one character long.
        if (sb.length() > 1) {
            sb = new StringBuilder(sb.substring(1, sb.length()));
        }
        return sb.length() > 0 ? sb.toString() : "";
    }

    private static JSONObject buildExtra(HashMap<String, String> tagList) throws JSONException {
        JSONObject object = new JSONObject();
        // A null map or one with more than 20 entries returns an empty object rather than null, so
        // the extra field is always present.
        if (tagList == null) {
            return object;
        }
        if (tagList.size() > 20) {
            AdLogger.debug("extra数量超过限制！");
            return object;
        }
        // Keys and values are both filtered, and an entry is kept only if neither becomes empty.
        // Two keys that filter to the same string collide, and the later put overwrites the
        // earlier one.
        for (Map.Entry<String, String> entry : tagList.entrySet()) {
            String key = TextFilter.filter(entry.getKey());
            String value = TextFilter.filter(entry.getValue());
            if (!key.isEmpty() && !value.isEmpty()) {
                object.put(key, value);
                AdLogger.debug("extra \"" + key + "" + ":" + value + "");
            }
        }
        return object;
    }

    private String getUid() {
        // Computed once as the MD5 of the IMEI, package name and the context's hashCode
        // concatenated. Any exception leaves uid empty so that a later call retries.
        if (TextUtils.isEmpty(this.uid)) {
            try {
                this.uid = Md5Utils.md5(DeviceInfo3.getImei() + AppContext.getContext()
                        .getApplicationInfo().packageName + AppContext.getContext().hashCode());
            } catch (Exception e) {
            }
        }
        return this.uid;
    }

    @Override
    public final HttpRequest createRequest() {
        HttpRequest request = super.createRequest();
        request.setUserAgent("" + DeviceInfo3.getUserAgent());
        // Any Throwable from encryption is reported with code 11000002 and yields null, so callers
        // must handle a null request.
        try {
            HttpRequest encryptRequest = RequestEncryptor.encrypt(request, getKey());
            return encryptRequest;
        } catch (Throwable e) {
            new ErrorLogReporter(11000002, "").setThrowable(e).report();
            return null;
        }
    }

    private byte[] getKey() {
        // If AesKeyProvider returns null, the field stays null and the next call asks again.
        if (this.key == null) {
            this.key = AesKeyProvider.getKey();
        }
        return this.key;
    }

    @Override
    public final ResponseParseResult parseResponse(byte[] rawData) {
        byte[] result;
        ResponseParseResult parseResult = new ResponseParseResult();
        try {
            byte[] key = getKey();
            // With no key, an empty key or null data, decryption is skipped and result is an empty
            // array. Its empty string then fails JSON parsing below and ends as code 11000007.
            if (key == null || key.length <= 0 || rawData == null) {
                result = new byte[0];
            } else {
                // With NoPadding the ciphertext length must be a multiple of the 16-byte AES
                // block; otherwise doFinal throws and the catch returns decryptFailedResult.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
                IvParameterSpec iv = new IvParameterSpec("".getBytes());
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, aesKey, iv);
                result = cipher.doFinal(rawData);
            }
        } catch (Throwable e2) {
            parseResult.result = decryptFailedResult(e2);
            return parseResult;
        }
        if (result == null) {
            parseResult.result = decryptFailedResult(new NullPointerException("empty result"));
            return parseResult;
        }
        DownloadResult<List<AdSlotInfo>> loadResult = new DownloadResult<>();
        List<AdSlotInfo> datas = new ArrayList<>();
        String throwable;
        try {
            // The bytes are decoded with the platform default charset. trim() removes leading and
            // trailing characters up to U+0020, including any zero bytes left at the end of the
            // last block.
            JSONObject body = new JSONObject(new String(result).trim());
            parseResult.json = body;
            // Only the errno string 0 counts as success; any other value, or none, is returned
            // below as code 11000001 with the errno text as message.
            throwable = body.optString("errno");
            if ("0".equals(throwable)) {
                // getJSONArray throws JSONException when the field is missing or is not an array,
                // which the outer catch turns into code 11000007.
                JSONArray array = body.getJSONArray("");
                if (array == null) {
                    parseResult.result = resultWithCode(11000008);
                    return parseResult;
                }

                // Entries that are null, are not objects or have no keys are skipped. Index i goes
                // into AdRequestInfo, so each item keeps its position in the response array, gaps
                // included.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    // 跳过空的广告对象
                    if (jsonObject != null && jsonObject.keys().hasNext()) {
                        try {
                            String variate = request.getPlacement().getAppKey();
                            String requestId = request.getRequestId();
                            String adspaceid = request.getPlacement().getSpaceId();
                            String sourceId = request.getSourceId();
                            // Each item gets its own timestamp taken at parse time.
                            long timeStamp = Clock.now();
                            AdRequestInfo requestParams = new AdRequestInfo(variate, requestId, adspaceid, sourceId, timeStamp, i, request
                                    .getAdType(), request.getSceneType());

                            datas.add(new ApiAdItem(jsonObject, requestParams));
                        } catch (JSONException e) {
                            // One bad ad is reported with code 11000006 and skipped, and the rest
                            // of the array is still parsed.
                            reportError(11000006, jsonObject.toString(), e);
                        }
                    }
                }
                AdLogger.info("" + datas.size());
                // If every entry was empty or failed, the result is code 11000005 rather than an
                // empty success.
                if (datas.isEmpty()) {
                    // 返回的广告实体类为空
                    parseResult.result = this.emptyAdResult(11000005);
                    return parseResult;
                }
                // Success carries code 0 and the list in a fresh DownloadResult.
                parseResult.result = fillResult(loadResult, 0, "", datas);
                return parseResult;
            }
            parseResult.result = resultWithMessage(11000001, "" + throwable);
            return parseResult;
        } catch (JSONException e) {
            parseResult.result = resultWithCode(11000007);
            return parseResult;
        }
    }

    @Override
    public final int getRequestType() {
        return 2;
    }
}
