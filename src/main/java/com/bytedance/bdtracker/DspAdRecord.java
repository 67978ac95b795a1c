/*
 * Mutable record of one DSP ad that can also carry the ad's serialized JSON. fromAdEntity builds a
 * record from a ZZAdEntity by copying a few fields and storing the entity as JSON, and getAdEntity
 * turns that JSON back into an entity on first use and caches it. The other accessors store and
 * return values without checks.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.ZZAdEntity;

import org.json.JSONObject;

/**
 * Dsp广告记录
 */
public class DspAdRecord {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private int type;
    private long recordTime;
    private String dspId;
    private String packageName;
    private String downloadUrl;
    private String apkPath;
    private String extraInfo;
    private int state;
    private int retryCount;
    private long lastModifiedTime;
    private String adJson;
    /**
     * Cache filled by getAdEntity; fromAdEntity leaves it null, so the entity comes back only by
     * parsing adJson.
     */
    private ZZAdEntity adEntity;
    private long startTime;
    private long endTime;
    private long completeTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getDspId() {
        return dspId;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getAdJson() {
        return adJson;
    }

    public void setAdJson(String adJson) {
        this.adJson = adJson;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    /**
     * Parses only when nothing is cached and adJson is non-empty; with a null or empty adJson the
     * cached value, possibly null, is returned as is.
     */
    public ZZAdEntity getAdEntity() {
        if (this.adEntity == null && !TextUtils.isEmpty(this.adJson)) {
            try {
                JSONObject json = new JSONObject(this.adJson);
                this.adEntity = ZZAdEntity.parseJsonObjectForDB(json);
                // A non-empty packageName on this record is handed to the parsed entity's
                // setPackageName; an empty one leaves the entity as it came from the JSON.
                if (!TextUtils.isEmpty(this.packageName)) {
                    this.adEntity.setPackageName(this.packageName);
                }
            } catch (Exception e) {
                DspLogger.printStackTrace(e);
            }
        }

        return this.adEntity;
    }

    /**
     * Returns null for a null entity. Type, state, retry count, record time, last modified time
     * and complete time keep their default of 0, while start and end time are set to 0 explicitly.
     */
    public static DspAdRecord fromAdEntity(ZZAdEntity entity) {
        if (entity == null) {
            return null;
        } else {
            DspAdRecord record = new DspAdRecord();
            record.setDspId(entity.getDspId());
            record.setPackageName(entity.getPackageName());
            record.setDownloadUrl(entity.getDownloadUrl());
            record.setAdJson(DataUtils.toTrimmedString(ZZAdEntity.generateJsonObjectToDB(entity)));
            record.setStartTime(0L);
            record.setEndTime(0L);
            return record;
        }
    }
}
