/*
 * Holds one ad's fields as read from a JSON ad object, with parse and parseList building instances
 * from JSON. parse fills each field from its JSON key. Some fields fall back to a second key when
 * the first is empty. The link lists are passed through replaceMacros, which expands
 * {ABSOLUTE_COORD} and {RELATIVE_COORD} into the double-underscore coordinate tokens that
 * AdViewDsp.processString fills. It also substitutes the device id and location, read through the
 * DspAdManager singleton's context. For one act and altype pair, parse then puts copies of a
 * conversion link at the front of surl, furl and iurl.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DspAdInfo2 {
    /**
     * 广告位信息
     */
    private String posId;
    /**
     * 广告类型，默认1
     */
    private int act;
    /**
     * 广告素材类型，默认1
     */
    private int at;

    /**
     * 广告形式
     */
    private String xs;

    /**
     * 广告尺寸
     */
    private String as;

    /**
     * 广告logo
     */
    private String aic;
    /**
     * ate is read from "ate"; ati is read from "ati" and falls back to "ast" when that is empty.
     */
    private String ate;
    private String ati;
    private List<String> api;
    /**
     * 广告落地页类型，默认0
     */
    private int altype;
    /**
     * dl is read from "dl"; al is read from "al" and falls back to "fallback" when that is empty.
     */
    private String dl;
    private String al;
    /**
     * key 对应 es 中的 key
     */
    private Map<Long, List<String>> es;

    /**
     * surl, furl, iurl, ourl and ec hold the same-named JSON arrays after macro replacement. surl,
     * furl and iurl can also get a conversion link at index 0.
     */
    private List<String> surl;

    private List<String> furl;

    private List<String> iurl;

    private List<String> ourl;
    /**
     * 原生素材信息
     */
    private NativeMaterial nativeMaterial;

    private List<String> ec;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public String getXs() {
        return xs;
    }

    public void setXs(String xs) {
        this.xs = xs;
    }

    public String getAs() {
        return as;
    }

    public void setAs(String as) {
        this.as = as;
    }

    public String getAic() {
        return aic;
    }

    public void setAic(String aic) {
        this.aic = aic;
    }

    public String getAte() {
        return ate;
    }

    public void setAte(String ate) {
        this.ate = ate;
    }

    public String getAti() {
        return ati;
    }

    public void setAti(String ati) {
        this.ati = ati;
    }

    public List<String> getApi() {
        return api;
    }

    public void setApi(List<String> api) {
        this.api = api;
    }

    public int getAltype() {
        return altype;
    }

    public void setAltype(int altype) {
        this.altype = altype;
    }

    public String getDl() {
        return dl;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    public String getAl() {
        return al;
    }

    public void setAl(String al) {
        this.al = al;
    }

    /**
     * The es event map. The NativeMaterial object is handled by getNativeInfo and setNativeInfo.
     */
    public Map<Long, List<String>> getEs() {
        return es;
    }

    public void setEs(Map<Long, List<String>> es) {
        this.es = es;
    }

    public List<String> getSurl() {
        return surl;
    }

    public void setSurl(List<String> surl) {
        this.surl = surl;
    }

    public List<String> getFurl() {
        return furl;
    }

    public void setFurl(List<String> furl) {
        this.furl = furl;
    }

    public List<String> getIurl() {
        return iurl;
    }

    public void setIurl(List<String> iurl) {
        this.iurl = iurl;
    }

    public List<String> getOurl() {
        return ourl;
    }

    public void setOurl(List<String> ourl) {
        this.ourl = ourl;
    }

    public NativeMaterial getNativeInfo() {
        return nativeMaterial;
    }

    public void setNativeInfo(NativeMaterial nativeInfo) {
        this.nativeMaterial = nativeInfo;
    }

    public List<String> getEc() {
        return ec;
    }

    public void setEc(List<String> ec) {
        this.ec = ec;
    }

    public static List<DspAdInfo2> parseList(JSONArray jsonArray) {
        // A null or empty array gives null rather than an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) return null;

        List<DspAdInfo2> list = new ArrayList<DspAdInfo2>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and parse then
            // returns null, so such elements are skipped. For example, [{...}, 5, {...}] yields
            // two items.
            DspAdInfo2 adInfo = parse(jsonArray.optJSONObject(i));
            if (adInfo != null) {
                list.add(adInfo);
            }
        }
        return list;
    }

    protected static final int TYPE_ONE = 1;
    protected static final int TYPE_TWO = 2;
    protected static final int TYPE_THREE = 3;
    protected static final int TYPE_FOUR = 4;
    protected static final int TYPE_FIVE = 5;

    protected static final int ACT_TYPE_ZERO = 0;
    protected static final int ACT_TYPE_ONE = 1;
    protected static final int ACT_TYPE_TWO = 2;
    protected static final int TYPE_EIGHT = 8;

    /**
     * Returns null only for a null object. Keys that are absent leave list fields null, and act,
     * at and altype fall back to their defaults.
     */
    public static DspAdInfo2 parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        DspAdInfo2 adInfo = new DspAdInfo2();
        adInfo.setPosId(JsonUtils.getString(jsonObject, "posId"));
        // act and at default to 1 when the key is missing or is not a number, and altype defaults
        // to 0 below.
        adInfo.setAct(jsonObject.optInt("act", 1));
        adInfo.setAt(jsonObject.optInt("at", 1));
        adInfo.setXs(JsonUtils.getString(jsonObject, "xs"));
        adInfo.setAs(JsonUtils.getString(jsonObject, "as"));
        adInfo.setAic(JsonUtils.getString(jsonObject, "aic"));
        // An empty "aic" falls back to "adLogo".
        if (TextUtils.isEmpty(adInfo.getAic())) {
            adInfo.setAic(JsonUtils.getString(jsonObject, "adLogo"));
        }
        adInfo.setAte(JsonUtils.getString(jsonObject, "ate"));
        adInfo.setAti(JsonUtils.getString(jsonObject, "ati"));
        if (TextUtils.isEmpty(adInfo.getAti())) {
            adInfo.setAti(JsonUtils.getString(jsonObject, "ast"));
        }
        // api is set only when the key exists, so an ad without it keeps a null list.
        if (jsonObject.has("api")) {
            adInfo.setApi(DataUtils.toStringList(jsonObject.optJSONArray("api")));
        }
        adInfo.setAltype(jsonObject.optInt("altype", 0));
        adInfo.setDl(JsonUtils.getString(jsonObject, "dl"));
        adInfo.setAl(JsonUtils.getString(jsonObject, "al"));
        if (TextUtils.isEmpty(adInfo.getAl())) {
            adInfo.setAl(JsonUtils.getString(jsonObject, "fallback"));
        }

        // The conversion link is read here but used only at the end, after all the macro passes.
        String gdtConversionLink = JsonUtils.getString(jsonObject, "gdt_conversion_link");

        // 获取UUID
        String uuid = DeviceInfoUtils.getDeviceId(DspAdManager.getInstance().getContext());
        // 获取经纬度
        Double[] coordinate = DeviceInfoUtils.getLatLng(DspAdManager.getInstance().getContext());
        // Both coordinates stay "0" unless the location lookup returns at least two values.
        // Element 0 is used as longitude and element 1 as latitude.
        String longitude = "0";
        String latitude = "0";
        if (coordinate != null && coordinate.length > 1) {
            longitude = String.valueOf(coordinate[0]);
            latitude = String.valueOf(coordinate[1]);
        }
        // Each list passes through identityStringList and then replaceMacros, which rewrites the
        // entries of the list it is given.
        if (jsonObject.has("surl")) {
            adInfo.setSurl(replaceMacros(DspStatReporter.identityStringList(
                    DataUtils.toStringList(jsonObject.optJSONArray("surl"))), uuid, longitude, latitude));
        }
        if (jsonObject.has("furl")) {
            adInfo.setFurl(replaceMacros(DspStatReporter.identityStringList(
                    DataUtils.toStringList(jsonObject.optJSONArray("furl"))), uuid, longitude, latitude));
        }
        if (jsonObject.has("iurl")) {
            adInfo.setIurl(replaceMacros(DspStatReporter.identityStringList(
                    DataUtils.toStringList(jsonObject.optJSONArray("iurl"))), uuid, longitude, latitude));
        }
        if (jsonObject.has("ourl")) {
            adInfo.setOurl(replaceMacros(DspStatReporter.identityStringList(
                    DataUtils.toStringList(jsonObject.optJSONArray("ourl"))), uuid, longitude, latitude));
        }
        if (jsonObject.has("native")) {
            // The native material is parsed by NativeMaterial.parse from the "native" object.
            adInfo.setNativeInfo(NativeMaterial.parse(jsonObject.optJSONObject("native")));
        }
        if (jsonObject.has("ec")) {
            adInfo.setEc(replaceMacros(DspStatReporter.identityStringList(
                    DataUtils.toStringList(jsonObject.optJSONArray("ec"))), uuid, longitude, latitude));
        }
        if (jsonObject.has("es")) {
            // The "es" object is turned into a map with Long keys, and then the macros in every
            // list it holds are replaced.
            adInfo.setEs(replaceMacrosInMap(DspStatReporter.identityStringListMap(
                    DataUtils.parseLongKeyedMap(jsonObject.optJSONObject("es"))), uuid, longitude, latitude));
        }

        // 转化链接按动作编号（5、7、6）替换后分别插入 surl、furl、iurl 的首位
        String accurateUrl = gdtConversionLink;
        // Conversion links are added only when act is 2 and altype is 1, and only if the link
        // contains __ACTION_ID__.
        if (adInfo.getAct() == ACT_TYPE_TWO && adInfo.getAltype() == ACT_TYPE_ONE) {
            if (accurateUrl.indexOf("__ACTION_ID__") >= 0) {
                // For example, a link ending in "action=__ACTION_ID__" becomes "action=5" for
                // surl, "action=7" for furl and "action=6" for iurl.
                accurateUrl = accurateUrl.replaceAll("__ACTION_ID__", "5");
                List<String> surl = adInfo.getSurl();
                if (surl == null) {
                    surl = new ArrayList<String>();
                }
                // Inserting at index 0 makes the conversion link the first entry. Because this
                // runs after replaceMacros, any {UUID} or coordinate macros in the link are not
                // replaced.
                surl.add(0, accurateUrl);
                adInfo.setSurl(surl);

                // Each action id is applied to a fresh copy of the original link, since the
                // previous copy no longer contains the token.
                accurateUrl = gdtConversionLink;
                accurateUrl = accurateUrl.replaceAll("__ACTION_ID__", "7");
                List<String> furl = adInfo.getFurl();
                if (furl == null) {
                    furl = new ArrayList<String>();
                }
                furl.add(0, accurateUrl);
                adInfo.setFurl(furl);

                accurateUrl = gdtConversionLink;
                accurateUrl = accurateUrl.replaceAll("__ACTION_ID__", "6");
                List<String> iurl = adInfo.getIurl();
                if (iurl == null) {
                    iurl = new ArrayList<String>();
                }
                iurl.add(0, accurateUrl);
                adInfo.setIurl(iurl);
            }
        }


        return adInfo;
    }

    private static Map<Long, List<String>> replaceMacrosInMap(Map<Long, List<String>> map, String uuid, String longitude, String latitude) {
        // Null or empty maps are returned as they are.
        if (map == null || map.isEmpty()) return map;
        try {
            Map<Long, List<String>> result = new HashMap<Long, List<String>>();
            Iterator<Map.Entry<Long, List<String>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, List<String>> next = iterator.next();
                // The result map is new, but replaceMacros edits each list in place, so the lists
                // in the original map are changed too.
                result.put(next.getKey(), replaceMacros(next.getValue(), uuid, longitude, latitude));
            }
            return result;
        } catch (Throwable throwable) {
            // If an exception is thrown, the original map is returned, and some of its lists may
            // already have been rewritten.
            return map;
        }
    }

    // 把{ABSOLUTE_COORD}、{RELATIVE_COORD}替换为对应的坐标宏，并替换{UUID}、{LONGITUDE}、{LATITUDE}
    private static List<String> replaceMacros(List<String> list, String uuid, String longitude, String latitude) {
        // A null or empty list is returned as is. Otherwise entries are replaced at their own
        // index in the list passed in.
        if (list == null || list.isEmpty()) return list;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (!TextUtils.isEmpty(s)) {
                if (s.indexOf("{ABSOLUTE_COORD}") >= 0) {
                    // The braces are escaped because replaceAll treats its first argument as a
                    // regex.
                    s = s.replaceAll("\\{ABSOLUTE_COORD\\}",
                            "{down_x:__DOWN_X_A__, down_y:__DOWN_Y_A__, up_x:__UP_X_A__, up_y:__UP_Y_A__}");
                }
                if (s.indexOf("{RELATIVE_COORD}") >= 0) {
                    s = s.replaceAll("\\{RELATIVE_COORD\\}",
                            "{down_x:__DOWN_X__, down_y:__DOWN_Y__, up_x:__UP_X__, up_y:__UP_Y__}");
                }
                if (s.indexOf("{UUID}") >= 0) {
                    // The uuid, longitude and latitude strings are used as replaceAll replacement
                    // text.
                    s = s.replaceAll("\\{UUID\\}", uuid);
                }
                if (s.indexOf("{LONGITUDE}") >= 0) {
                    s = s.replaceAll("\\{LONGITUDE\\}", longitude);
                }
                if (s.indexOf("{LATITUDE}") >= 0) {
                    s = s.replaceAll("\\{LATITUDE\\}", latitude);
                }
                // The rewritten string is written back at the same index. Null or empty entries
                // are skipped and stay in place.
                list.set(i, s);
            }
        }
        return list;
    }
}
