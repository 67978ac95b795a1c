/*
 * Holds one install attempt: the source type given to installApk, the ad, the downloaded APK's
 * MD5, and result and status that stay -1 until set.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

// 安装记录
public final class InstallRecord {
    /**
     * type and md5 are fixed at creation, which goes only through create.
     */
    private int type = -1;
    private int result = -1; // 安装方式：1、2、3
    private int status = -1; // 校验值MD5 0 成功；1 失败
    private String md5;
    private AdSlotInfo adInfo;

    private InstallRecord(int type, AdSlotInfo adInfo, String md5) {
        this.type = type;
        this.adInfo = adInfo;
        this.md5 = md5;
    }

    public final int getType() {
        return type;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final int getResult() {
        return result;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final AdSlotInfo getAdInfo() {
        return adInfo;
    }

    public final void setAdInfo(AdSlotInfo adInfo) {
        this.adInfo = adInfo;
    }

    public final String getMd5() {
        return md5;
    }

    public static InstallRecord create(int type, AdSlotInfo adInfo, String md5) {
        return new InstallRecord(type, adInfo, md5);
    }
}
