package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingUrls {

    private List<String> showUrls;
    private List<String> clickUrls;
    private List<String> deepClickUrls;
    private List<String> openUrls;
    private List<String> startDownloadUrls;
    private List<String> downloadSuccessUrls;
    private List<String> startInstallUrls;
    private List<String> installSuccessUrls;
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

    public List<String> getOpenUrls() {
        return openUrls;
    }

    public void setOpenUrls(List<String> openUrls) {
        this.openUrls = openUrls;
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

    public static TrackingUrls parse(JSONObject object) {
        if (object == null) {
            return null;
        }

        TrackingUrls item = new TrackingUrls();
        item.setShowUrls(DspStatReporter.identityStringList(parseUrlList(object, "SHOW")));
        item.setClickUrls(DspStatReporter.identityStringList(parseUrlList(object, "CLICK")));
        item.setDeepClickUrls(DspStatReporter.identityStringList(parseUrlList(object, "DCLICK")));
        item.setOpenUrls(DspStatReporter.identityStringList(parseUrlList(object, "OPEN")));
        item.setStartDownloadUrls(DspStatReporter.identityStringList(parseUrlList(object, "DOWN")));
        item.setDownloadSuccessUrls(DspStatReporter.identityStringList(parseUrlList(object, "DOWNS")));
        item.setStartInstallUrls(DspStatReporter.identityStringList(parseUrlList(object, "INSTL")));
        item.setInstallSuccessUrls(DspStatReporter.identityStringList(parseUrlList(object, "INSLS")));
        item.setDSecondReqUrls(DspStatReporter.identityStringList(parseUrlList(object, "DSER")));
        item.setDSecondReqFailUrls(DspStatReporter.identityStringList(parseUrlList(object, "DSERF")));
        item.setDSecondReqSuccessUrls(DspStatReporter.identityStringList(parseUrlList(object, "DSERS")));
        return item;
    }

    public static List<String> parseUrlList(JSONObject object, String key) {
        if (object == null || TextUtils.isEmpty(key) || !object.has(key)) {
            return null;
        }

        List<String> list = null;
        JSONArray array = object.optJSONArray(key);
        if (array != null && array.length() > 0) {
            list = new ArrayList<String>();
            for (int index = 0; index < array.length(); index++) {
                String url = array.optString(index);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
        }
        return list;
    }
}
