/*
 * Plain mutable holder for one statistics row; its five fields line up one to one with the
 * STATISTICS_INFO columns created in DspDatabaseHelper, and each accessor stores or returns its
 * value unchanged.
 */
package com.bytedance.bdtracker;

/**
 * Dsp日志统计信息
 */
public class DspStatisticsInfo {

    /**
     * Mirrors the autoincrement _ID key and stays 0 until set.
     */
    private int rowId;
    private String adInfo;
    private String eventInfo;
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

    public String getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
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
