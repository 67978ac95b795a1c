/*
 * Reports free space and mount state for external storage, and free space on the data partition,
 * through Environment, StatFs and File.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class StorageUtils {
	
	/** 获取存储卡的剩余空间 */
	@SuppressWarnings("deprecation")
	public static String getAvailableSpaceText(Context context) {
        File absoluteRootPath = Environment.getExternalStorageDirectory();

        StatFs statFs = new StatFs(absoluteRootPath.getPath());
        // Uses the int-returning StatFs getters, widened to long before multiplying so the product
        // cannot overflow int. For example, 1000 blocks of 4096 bytes gives 4,096,000 bytes, which
        // formatFileSize turns into short readable text.
        long totalBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();

        long diskSize = totalBlocks * blockSize;

        return Formatter.formatFileSize(context, diskSize);
    }

	/** 获取外部存储剩余空间 */
    public static long getExternalFreeSpace() {
	    File externalStorageDir = Environment.getExternalStorageDirectory();
	    // getFreeSpace counts all free bytes, including any reserved for root, so it can exceed
	    // the available-blocks figure in getAvailableSpaceText.
	    if(externalStorageDir != null)
	    	return externalStorageDir.getFreeSpace(); 
	    else
	    	return 0;
    }

	/** 获取data分区剩余空间 */
	public static long getDataFreeSpace() {
		File dataDir = Environment.getDataDirectory();
		if(dataDir != null)
			return dataDir.getFreeSpace();
		else
			return 0;
	}

	/**
	 * 外部存储是否已挂载
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/** 获取外部存储路径 */
	public static String getExternalStoragePath() {

		// Starts as the empty string, so a thrown exception yields "" rather than null.
		String path = "";
		try {
			path = Environment.getExternalStorageDirectory().getPath();
		} catch (Throwable localThrowable) {
			DspLogger.printStackTrace(localThrowable);
		}
		return path;
	}

}
