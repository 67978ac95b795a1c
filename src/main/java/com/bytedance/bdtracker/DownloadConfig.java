/*
 * Process-wide static download settings: database and folder names, the concurrency limit, the
 * retry count, the temporary-file suffix and the APK folder name.
 */
package com.bytedance.bdtracker;

import java.io.File;

/**
 * Description: 下载任务全局配置
 */
public final class DownloadConfig {

    public static String databaseName = "AKDownload.db";
    private static String folderName = "AKDownload";

    static {
        // 下载目录路径(结果未使用)
        new StringBuilder().append(StorageDirs.getRootDir()).append(folderName).append(File.separator);
    }

    /**
     * 同时下载最大数量
     */
    public static int maxConcurrent = 5;

    /**
     * 重试下载次数
     */
    public static int retryCount = 1;

    /**
     * 临时文件后缀名
     */
    public static String tempSuffix = ".tmp";

    /**
     * APK文件夹名称
     */
    public static String apkDirName = "ad_apk";

    /**
     * 全局配置数据库名及目录
     *
     * @param database 数据库名
     * @param folder   目录名称
     */
    public static void configure(String database, String folder) {
        // Both values are stored as given, with no null or empty check, replacing the current
        // names.
        databaseName = database;
        folderName = folder;
    }

}
