/*
 * A data holder for one upgrade download, matching one row of download_info. It keeps the url, the
 * total and completed sizes, the state, the target path and file name, and the version the file
 * carries. It has no logic; each getter and setter reads or writes its field as is.
 */
package com.ixrator.app.upgrade.download;

/**
 * One upgrade download as kept in download_info; downState takes the DownloadStatus values.
 */
public class DownloadInfo {
    private String url;
    /**
     * Progress can be taken as completeSize over fileSize; for example, 2048 of 8192 is a quarter.
     * fileSize is 0 until set, so check it before dividing.
     */
    private long fileSize;
    private long completeSize;
    private int downState;
    private String downPath;
    private String fileName;
    private String versionName;
    private int versionCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
