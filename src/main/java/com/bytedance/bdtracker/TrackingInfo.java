/*
 * Holds eleven lists of event-reporting URLs for one ad, parsed from a JSON object keyed by short
 * upper-case codes. The events are show, click, deep-link click, open, download start and success,
 * install start and success, and three second-request events. fromJson reads each key through
 * parseUrlList and passes the result through UrlListUtils.identityList. DspAdItem2 also uses
 * parseUrlList for its icon and image lists, and DspAdParser copies these lists onto ZZAdEntity.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingInfo {
    private List<String> showUrls;
    private List<String> clickUrls;
    private List<String> deepClickUrls;
    /**
     * Filled from the "OPEN" key. DspAdParser copies it to the entity's active-event list.
     */
    private List<String> activeUrls;
    private List<String> startDownloadUrls;
    private List<String> downloadSuccessUrls;
    private List<String> startInstallUrls;
    private List<String> installSuccessUrls;
    /**
     * The three second-request lists come from the keys "DSER", "DSERF" and "DSERS".
     */
    private List<String> dSecondReqUrls;
    private List<String> dSecondReqFailUrls;
    private List<String> dSecondReqSuccessUrls;


    public List<String> getShowUrls() {
        return showUrls;
    }

    public void setShowUrls(List<String> showUrls) {
        this.showUrls = showUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getDeepClickUrls() {
        return deepClickUrls;
    }

    public void setDeepClickUrls(List<String> deepClickUrls) {
        this.deepClickUrls = deepClickUrls;
    }

    public List<String> getActiveUrls() {
        return activeUrls;
    }

    public void setActiveUrls(List<String> activeUrls) {
        this.activeUrls = activeUrls;
    }

    public List<String> getStartDownloadUrls() {
        return startDownloadUrls;
    }

    public void setStartDownloadUrls(List<String> startDownloadUrls) {
        this.startDownloadUrls = startDownloadUrls;
    }

    public List<String> getDownloadSuccessUrls() {
        return downloadSuccessUrls;
    }

    public void setDownloadSuccessUrls(List<String> downloadSuccessUrls) {
        this.downloadSuccessUrls = downloadSuccessUrls;
    }

    public List<String> getStartInstallUrls() {
        return startInstallUrls;
    }

    public void setStartInstallUrls(List<String> startInstallUrls) {
        this.startInstallUrls = startInstallUrls;
    }

    public List<String> getInstallSuccessUrls() {
        return installSuccessUrls;
    }

    public void setInstallSuccessUrls(List<String> installSuccessUrls) {
        this.installSuccessUrls = installSuccessUrls;
    }

    public List<String> getDSecondReqUrls() {
        return dSecondReqUrls;
    }

    public void setDSecondReqUrls(List<String> dSecondReqUrls) {
        this.dSecondReqUrls = dSecondReqUrls;
    }

    public List<String> getDSecondReqFailUrls() {
        return dSecondReqFailUrls;
    }

    public void setDSecondReqFailUrls(List<String> dSecondReqFailUrls) {
        this.dSecondReqFailUrls = dSecondReqFailUrls;
    }

    public List<String> getDSecondReqSuccessUrls() {
        return dSecondReqSuccessUrls;
    }

    public void setDSecondReqSuccessUrls(List<String> dSecondReqSuccessUrls) {
        this.dSecondReqSuccessUrls = dSecondReqSuccessUrls;
    }

    /**
     * Returns null only for null input. Each list is read on its own, and a missing key makes
     * parseUrlList return null, which is handed to identityList as it is.
     */
    public static TrackingInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        TrackingInfo t = new TrackingInfo();
        t.setShowUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "SHOW")));
        t.setClickUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "CLICK")));
        t.setDeepClickUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "DCLICK")));
        t.setActiveUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "OPEN")));
        t.setStartDownloadUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "DOWN")));
        // "DOWN" and "DOWNS" are separate keys. has and optJSONArray match names exactly, so
        // "DOWN" never picks up the "DOWNS" array.
        t.setDownloadSuccessUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "DOWNS")));
        t.setStartInstallUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "INSTL")));
        t.setInstallSuccessUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "INSLS")));
        t.setDSecondReqUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "DSER")));
        t.setDSecondReqFailUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "DSERF")));
        t.setDSecondReqSuccessUrls(UrlListUtils.identityList(parseUrlList(jsonObject, "DSERS")));

        return t;
    }

    /**
     * Returns null when the object is null, the name is empty, the key is absent, the value is not
     * an array, or the array is empty. optString turns non-string elements into text, so 42
     * becomes "42". Empty entries are skipped: ["", "u"] gives ["u"], and ["", ""] gives an empty
     * list rather than null.
     */
    public static List<String> parseUrlList(JSONObject jsonObject, String arrName) {
        if (jsonObject == null || TextUtils.isEmpty(arrName) || !jsonObject.has(arrName)) {
            return null;
        }

        JSONArray jsonArray = jsonObject.optJSONArray(arrName);

        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<String> urlList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            String url = jsonArray.optString(i);
            if (!TextUtils.isEmpty(url)) {
                urlList.add(url);
            }
        }

        return urlList;
    }

}
