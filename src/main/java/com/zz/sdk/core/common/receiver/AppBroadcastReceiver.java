package com.zz.sdk.core.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.bdtracker.axb;
import com.bytedance.bdtracker.bsc;
import com.bytedance.bdtracker.bsi;
import com.bytedance.bdtracker.bso;
import com.bytedance.bdtracker.bvd;
import com.bytedance.bdtracker.bvs;
import com.bytedance.bdtracker.bvu;
import com.bytedance.bdtracker.bvz;
import com.bytedance.bdtracker.bwc;

import java.util.List;

public class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String pkgName = intent.getDataString();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        int pos = pkgName.indexOf("package:");
        if (pos >= 0) {
            pkgName = pkgName.substring(pos + "package:".length());
        }
        bwc.e("DSP", "AppBroadcastReceiver.onReceive(" + intent.getAction()
                + ", " + pkgName + ")");
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            try {
                final String packageName = pkgName;
                bvs.c(new Runnable() {
                    @Override
                    public void run() {
                        bsc condition = new bsc();
                        condition.b(packageName);
                        List<bsc> records = bsi.a().a(condition);
                        if (records == null || records.isEmpty()) {
                            return;
                        }
                        String apkPath = bvu.c(context, packageName);
                        bsc record = null;
                        for (bsc pojo : records) {
                            if (null == pojo) {
                                continue;
                            }
                            if (TextUtils.isEmpty(apkPath)
                                    || apkPath.equals(pojo.f())) {
                                record = pojo;
                                break;
                            }
                        }
                        if (null == record) {
                            record = records.get(0);
                        }
                        if (null == record || record.m() > 0) {
                            return;
                        }
                        bsc newRecord = new bsc();
                        newRecord.a(record.a());
                        newRecord.d(System.currentTimeMillis());
                        bsi.a().b(newRecord);
                        bvd.p(context,
                                record.o());
                        bso.a(record.b(),
                                (record.h() != 2));
                        bvz.a(record.g());
                        axb.a(context).a(
                                record.d());
                    }
                });
            } catch (Throwable t) {
                bwc.a(t);
            }
        }
    }
}
