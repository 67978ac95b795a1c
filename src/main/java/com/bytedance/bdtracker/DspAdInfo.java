/*
 * Plain mutable holder whose four fields line up with the columns of the AD_INFO table built in
 * DspDatabaseHelper; each accessor stores or returns its value unchanged, with no checks.
 */
package com.bytedance.bdtracker;

public class DspAdInfo {

    /**
     * Stays 0 until setRowId is called.
     */
    private int rowId;
    private String adInfo;
    private String uploadLotNumber;
    private long saveTime;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public String getUploadLotNumber() {
        return uploadLotNumber;
    }

    public void setUploadLotNumber(String uploadLotNumber) {
        this.uploadLotNumber = uploadLotNumber;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
