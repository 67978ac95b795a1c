/*
 * Plain mutable holder for one track entry; its fields match the TRACK_INFO table added by
 * DspDatabaseHelper's first migration step, except that TRACK_TYPE has no field here.
 */
package com.bytedance.bdtracker;

/**
 * Dsp追踪信息
 */
public class DspTrackInfo {

    private int rowId;
    private String trackId;
    private String trackInfo;
    private long saveTime;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
