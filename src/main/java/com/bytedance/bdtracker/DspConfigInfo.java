/*
 * Plain mutable holder for one DSP configuration entry, with a getter and setter per field and no
 * checks. Most fields line up with the DSP_CONIFG_INFO columns that DspDatabaseHelper creates;
 * extraInfo and configHash have no matching column there.
 */
package com.bytedance.bdtracker;

/**
 * Dsp配置信息
 */
public class DspConfigInfo {

    /**
     * Stays 0 until setRowId is called.
     */
    private int rowId;
    private String configId;
    /**
     * A long to match the NUMERIC CONFIG_VERSION column; 0 until set.
     */
    private long configVersion;
    private String dspId;
    private String configInfo;
    /**
     * An int like the INTEGER PRIORITY column; no range is enforced here.
     */
    private int priority;
    /**
     * Held as a single string; this class neither splits nor checks it.
     */
    private String adGroupIds;
    /**
     * An int like the INTEGER CUSTOMER_TYPE column; any value is accepted.
     */
    private int customerType;
    private String extraInfo;
    private String configHash;
    private long saveTime;//保存时间

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public long getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(long configVersion) {
        this.configVersion = configVersion;
    }

    public String getDspId() {
        return dspId;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public String getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAdGroupIds() {
        return adGroupIds;
    }

    public void setAdGroupIds(String adGroupIds) {
        this.adGroupIds = adGroupIds;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getConfigHash() {
        return configHash;
    }

    public void setConfigHash(String configHash) {
        this.configHash = configHash;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
