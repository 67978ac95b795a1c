/*
 * When the system reports a newly installed package, finds the stored ad records for that package
 * and closes out the matching one. It picks the record whose getApkPath value equals the installed
 * APK's MD5, or else the first record. If that record has no end time yet, it saves an end time,
 * reports the install, cancels the download, deletes a file and notifies install listeners. The
 * lookup and all follow-up work run inside a Runnable handed to TaskExecutor.runSerial, not in
 * onReceive itself.
 */
package com.zz.sdk.core.common.receiver;

import com.bytedance.bdtracker.AdAppInfoDao;
import com.bytedance.bdtracker.AppDownloadManager;
import com.bytedance.bdtracker.DspFileUtils;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.DspStatReporter;
import com.bytedance.bdtracker.PackageUtils;
import com.bytedance.bdtracker.TaskExecutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.bdtracker.AdInstallNotifier;
import com.bytedance.bdtracker.DspAdRecord;

import java.util.List;

public class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // For package broadcasts the data string looks like "package:com.example.app"; with no
        // data there is no package to match, so the broadcast is ignored.
        String pkgName = intent.getDataString();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Strips the scheme prefix: for "package:com.example.app" pos is 0 and the result is
        // "com.example.app". Without the prefix the string is used unchanged.
        int pos = pkgName.indexOf("package:");
        if (pos >= 0) {
            pkgName = pkgName.substring(pos + "package:".length());
        }
        DspLogger.verbose("DSP", "AppBroadcastReceiver.onReceive(" + intent.getAction()
                + ", " + pkgName + ")");
        // Only install broadcasts do any work; other actions are just logged.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            try {
                // Copied to a final local so the anonymous Runnable can capture it.
                final String packageName = pkgName;
                TaskExecutor.runSerial(new Runnable() {
                    @Override
                    public void run() {
                        DspAdRecord condition = new DspAdRecord();
                        condition.setPackageName(packageName);
                        // Query by example: only the package name is set on the condition, so the
                        // result is the stored records for this package.
                        List<DspAdRecord> records = AdAppInfoDao.getInstance().queryByEntity(condition);
                        if (records == null || records.isEmpty()) {
                            return;
                        }
                        String apkMd5 = PackageUtils.getApkMd5(context, packageName);
                        DspAdRecord record = null;
                        for (DspAdRecord pojo : records) {
                            if (null == pojo) {
                                continue;
                            }
                            // An empty MD5 makes the first non-null record match; otherwise a
                            // record matches only if its getApkPath value equals the installed
                            // APK's MD5.
                            if (TextUtils.isEmpty(apkMd5)
                                    || apkMd5.equals(pojo.getApkPath())) {
                                record = pojo;
                                break;
                            }
                        }
                        if (null == record) {
                            // With no match, fall back to the first record, which may itself be
                            // null; the check below covers that.
                            record = records.get(0);
                        }
                        // A positive end time means this record was already closed out, so a
                        // repeated install broadcast does nothing more.
                        if (null == record || record.getEndTime() > 0) {
                            return;
                        }
                        // The update entity carries only the type and the new end time; which
                        // stored rows it changes is decided by updateByEntity.
                        DspAdRecord newRecord = new DspAdRecord();
                        newRecord.setType(record.getType());
                        newRecord.setEndTime(System.currentTimeMillis());
                        AdAppInfoDao.getInstance().updateByEntity(newRecord);
                        DspStatReporter.reportInstallSuccess(context,
                                record.getAdEntity());
                        // The second argument is true unless the record's state is 2.
                        AppDownloadManager.cancelDownload(record.getRecordTime(),
                                (record.getState() != 2));
                        // The record's extra info is used as the path of the file to delete.
                        DspFileUtils.deleteFile(record.getExtraInfo());
                        AdInstallNotifier.getInstance(context).notifyInstalled(
                                record.getPackageName());
                    }
                });
            } catch (Throwable t) {
                // Only failures while scheduling land here; exceptions thrown inside run() happen
                // later on the task's thread.
                DspLogger.printStackTrace(t);
            }
        }
    }
}
