package com.bytedance.bdtracker;

/**
 * A stored download (table downloadTask). The download center's names sit over the columns:
 * path = file_path, total length = file_size, title = mark_id, cookie (the event key) = tag,
 * group = extra, other = extra_2, referer = extra_3.
 */
public class DownloadTask2 {
    private int taskId;
    private String url;
    private String markId;
    private String mimeType;
    private String fileName;
    private String filePath;
    private long fileSize;
    private long startTime;
    private long finishTime;
    private int status;
    private String packageName;
    private String tag;
    private String extra;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;
    private String appMd5;
    private String key;
    private boolean needRestart;

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public DownloadTask2 setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadTask2 setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPackageName() {
        return packageName;
    }

    public DownloadTask2 setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public String getExtra5() {
        return extra5;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public String getKey() {
        return key;
    }

    public DownloadTask2 setKey(String key) {
        this.key = key;
        return this;
    }

    public boolean isNeedRestart() {
        return needRestart;
    }

    public String getPath() {
        return filePath;
    }

    public DownloadTask2 setPath(String path) {
        this.filePath = path;
        return this;
    }

    public long getTotalLength() {
        return fileSize;
    }

    public void setTotalLength(long totalLength) {
        this.fileSize = totalLength;
    }

    public String getTitle() {
        return markId;
    }

    public DownloadTask2 setTitle(String title) {
        this.markId = title;
        return this;
    }

    public String getCookie() {
        return tag;
    }

    public DownloadTask2 setCookie(String cookie) {
        this.tag = cookie;
        return this;
    }

    public String getGroup() {
        return extra;
    }

    public DownloadTask2 setGroup(String group) {
        this.extra = group;
        return this;
    }

    public String getOther() {
        return extra2;
    }

    public DownloadTask2 setOther(String other) {
        this.extra2 = other;
        return this;
    }

    public String getReferer() {
        return extra3;
    }

    public DownloadTask2 setReferer(String referer) {
        this.extra3 = referer;
        return this;
    }
}
