/*
 * Keeps one shared countdown of seconds and copies it into the cached reading-history record. The
 * constructor starts a ticker on the main looper. Every 60 seconds it subtracts 60 from the count,
 * stopping at zero, and stores the result as the record's last-second value. saveReadSeconds sets
 * the count from outside and writes it to the record at once. stop cancels the ticker.
 */
package com.ixrator.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.bdtracker.BaseApplication;
import com.teltaza.base.data.bean.BookRecordGatherResp;
import com.teltaza.base.utils.ObjectCacheUtils;

public class ReadRecordTask extends ServiceTask {
    private Handler handler;
    /**
     * Static, so every instance, every ticker and the static setter read and write one shared
     * count.
     */
    private static long remainingSeconds;

    private Context context;

    public ReadRecordTask(Service service) {
        super(service);
        handler = new Handler(Looper.getMainLooper());
        handler.post(new CountDownTicker());
        // 获取Service的Context以便在Handler回调中保存数据
        context = service.getApplicationContext();
    }

    public static void saveReadSeconds(long newSeconds) {
        remainingSeconds = newSeconds;
        // When no record is cached, only the in-memory count changes and nothing is saved.
        BookRecordGatherResp t = (BookRecordGatherResp) ObjectCacheUtils.readObject(BaseApplication.instance.globalContext, "read_history_cache");
        if (t != null){
            t.setLastSec(remainingSeconds);
            ObjectCacheUtils.saveObject(BaseApplication.instance.globalContext, "read_history_cache", t);
        }
    }

    @Override
    public void stop() {
        // Removing every callback drops the pending tick, because the ticker otherwise reschedules
        // itself with no end.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleIntent(Intent intent) {
        // 处理Intent逻辑（在此处无需处理intent），因为定时器在Service
        // 创建时启动
    }

    private class CountDownTicker implements Runnable {
        @Override
        public void run() {
            // Rescheduling comes first, so the ticker keeps running after the count reaches zero,
            // and only stop ends it.
            handler.postDelayed(this, 60_000); // 每60秒执行一次

            if (remainingSeconds > 0) {
                // The counter stops at zero, for example 90 to 30 to 0.
                remainingSeconds = Math.max(0, remainingSeconds - 60); // 每次执行，更新倒计时
                BookRecordGatherResp t = (BookRecordGatherResp) ObjectCacheUtils.readObject(context, "read_history_cache");
                if (t != null){
                    t.setLastSec(remainingSeconds);
                    ObjectCacheUtils.saveObject(context, "read_history_cache", t);

                }
                Log.d("CountDownService", "run: " + remainingSeconds);
            } else {
                // At zero each tick still writes 0 to the cached record, so a nonzero value saved
                // there is reset on the next tick.
                BookRecordGatherResp t = (BookRecordGatherResp) ObjectCacheUtils.readObject(context, "read_history_cache");
                if (t != null){
                    t.setLastSec(0);
                    ObjectCacheUtils.saveObject(context, "read_history_cache", t);}
            }

        }
    }



}
