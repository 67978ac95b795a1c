/*
 * Plain mutable holder for one log entry; rowId, logTag, logInfo and saveTime line up with the
 * LOG_INFO table's columns, and each accessor stores or returns its value unchanged.
 */
package com.bytedance.bdtracker;

/**
 * Dsp日志信息
 */
public class DspLogInfo {

    private int rowId;
    private String logTag;
    private String logInfo;
    /**
     * No column of the LOG_INFO table created in DspDatabaseHelper holds this value; it is 0 until
     * set.
     */
    private int logType;
    private long saveTime;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
