/*
 * Counts app launches and foreground time per day and reports them, keeping its counters through
 * StatsReporter. register() hooks the activity lifecycle callbacks and runs the launch report on a
 * new thread. The first started activity stamps the start time and closes out a past day; when the
 * last activity stops, the elapsed time is added to the stored use time. A finished day becomes a
 * record of date, launch count and use time. That record is appended to a pending JSON report,
 * which is sent and then cleared once the send completes, and the stored report date stops a
 * second send on the same day.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在Application中注册，统计每日启动次数和使用时长，日期变化时组装并上报
 */

public class SessionTracker {

    /**
     * Number of activities started but not yet stopped; going from 0 to 1 begins a foreground
     * span, and falling to 0 ends it.
     */
    public int activeCount;
    public long startTime;
    public boolean registered;
    /**
     * Eagerly created shared instance; register guards against hooking the callbacks twice.
     */
    public static SessionTracker instance = new SessionTracker();


    public static SessionTracker getInstance() {
        return instance;
    }

    public void register(final Application application) {
        // Repeat calls are ignored, so the callbacks are added once per instance.
        if (registered) {
            return;
        }

        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override

            public void onActivityStarted(Activity activity) {
                // Only the step from 0 to 1 counts as entering the foreground; moving between
                // activities keeps the count above 0.
                SessionTracker.this.activeCount++;
                if (SessionTracker.this.activeCount == 1) {
                    SessionTracker.this.startTime = System.currentTimeMillis();
                    SessionTracker.this.triggerDayChangeReport(activity);
                }
            }

            @Override

            public void onActivityResumed(Activity activity) {
            }

            @Override

            public void onActivityPaused(Activity activity) {
            }

            @Override

            public void onActivityStopped(Activity activity) {
                SessionTracker.this.activeCount--;
                // The span is added to the stored use time; e.g. 90,000 ms in front plus 60,000
                // stored passes 150,000 on.
                if (SessionTracker.this.activeCount <= 0) {
                    long useTime = System.currentTimeMillis() - SessionTracker.this.startTime  + StatsReporter.getUseTime(activity);
                    SessionTracker.this.triggerUsageReport(activity, useTime);
                }
            }

            @Override

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override

            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The launch report runs on a new thread; it shares the instance lock with
        // triggerDayChangeReport but not with triggerUsageReport.
        new Thread() {
            @Override

            public void run() {
                SessionTracker.this.triggerLaunchReport(application);
            }
        }.start();
    }

    private String getToday() {
        return new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
    }

    /**
     * If today's report was already sent, only the launch count goes up. Otherwise, a changed day
     * turns the stored counters into a record and restarts them for today, and on the same day the
     * launch is just counted. The record is merged into the pending report, which is stored before
     * sending so it is still there if the send fails.
     */
    private synchronized void triggerLaunchReport(Context context) {
        try {
            String today = getToday();
            if (!TextUtils.isEmpty(today)) {
                String reportDate = StatsReporter.getReportDate(context);
                if (!today.equals(reportDate)) {
                    String countDate = StatsReporter.getCountDate(context);
                    JSONObject buildDayRecord = null;
                    if (!today.equals(countDate)) {
                        long useTime = StatsReporter.getUseTime(context);
                        buildDayRecord = buildDayRecord(context, countDate, useTime);
                        // The count starts at 1 because this launch belongs to the new day.
                        saveState(context, today, 1, 0);
                    } else {
                        StatsReporter.setCount(context, StatsReporter.getCount(context) + 1);
                    }
                    String pendingReport = StatsReporter.getPendingReport(context);
                    String buildReportJson = buildReportJson(context, buildDayRecord, pendingReport);
                    if (!TextUtils.isEmpty(buildReportJson)) {
                        StatsReporter.setPendingReport(context, buildReportJson);
                        sendDayRecord(context, buildReportJson);
                    }
                } else {
                    StatsReporter.setCount(context, StatsReporter.getCount(context) + 1);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * On entering the foreground, closes out a past day into the pending report and resets the
     * counters for today with count 0 and no use time; unlike the launch report, nothing is sent
     * here.
     */
    private synchronized void triggerDayChangeReport(Context context) {
        String today = getToday();
        if (!TextUtils.isEmpty(today)) {
            String countDate = StatsReporter.getCountDate(context);
            if (!today.equals(countDate)) {
                long useTime = StatsReporter.getUseTime(context);
                StatsReporter.setPendingReport(context, buildReportJson(context, buildDayRecord(context, countDate, useTime), StatsReporter.getPendingReport(context)));
                saveState(context, today, 0, 0);
            }
        }
    }

    /**
     * If the stored day is not today, the span is split at GMT+8 midnight: the time before it goes
     * into the old day's record, and the time since midnight starts today's use time.
     */
    private void triggerUsageReport(Context context, long useTime) {
        String today = getToday();
        if (!TextUtils.isEmpty(today)) {
            String countDate = StatsReporter.getCountDate(context);
            if (!today.equals(countDate)) {
                // E.g. a span of 3,600,000 ms ending at 00:20 gives todayTime 1,200,000, and the
                // old day's record gets 2,400,000.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                // 当天已经过去的毫秒数
                long todayTime = ((long) ((calendar.get(11) * 60 * 60 * 1000) + (calendar.get(12) * 60 * 1000) + (calendar.get(13) * 1000) + calendar.get(14)));
                StatsReporter.setPendingReport(context, buildReportJson(context, buildDayRecord(context, countDate, useTime - todayTime), StatsReporter.getPendingReport(context)));
                saveState(context, today, 0, todayTime);
                return;
            }
        }
        // On the same day, the summed time replaces the stored use time.
        StatsReporter.setUseTime(context, useTime);
    }

    private void saveState(Context context, String date, int count, long useTime) {
        StatsReporter.setCountDate(context, date);
        StatsReporter.setCount(context, count);
        StatsReporter.setUseTime(context, useTime);
    }

    private JSONObject buildDayRecord(Context context, String date, long useTime) {
        JSONObject dayRecord = null;
        try {
            int count = StatsReporter.getCount(context);
            // A day with no launches and no use time yields null, so no empty record is added.
            if (count != 0 || useTime != 0) {
                JSONObject record = new JSONObject();
                record.put("date", date);
                record.put("launchTime", count);
                record.put("useTime", useTime);
                dayRecord = record;
            }
        } catch (Throwable th) {

        }
        return dayRecord;
    }

    /**
     * Merges a day record into the pending report JSON, or starts a new report with the app name
     * and package. Returns an empty string when there is nothing to report or the stored JSON
     * fails to parse.
     */
    private String buildReportJson(Context context, JSONObject dayRecord, String pendingReport) {
        try {
            if (dayRecord != null || !TextUtils.isEmpty(pendingReport)) {
                JSONObject report;
                String appName = getAppName(context);
                String packageName = context.getPackageName();
                if (TextUtils.isEmpty(pendingReport)) {
                    report = new JSONObject();
                    report.put("app", appName);
                    report.put("pkg", packageName);
                    JSONArray records = new JSONArray();
                    records.put(dayRecord);
                    report.put("data", records);
                } else {
                    report = new JSONObject(pendingReport);
                    // Missing app or package fields in a stored report are filled in; records pile
                    // up in the data array until a send completes.
                    if (TextUtils.isEmpty(report.optString("app"))) {
                        report.put("app", appName);
                    }
                    if (TextUtils.isEmpty(report.optString("pkg"))) {
                        report.put("pkg", packageName);
                    }
                    JSONArray records = report.optJSONArray("data");
                    if (records == null) {
                        records = new JSONArray();
                    }
                    if (dayRecord != null) {
                        records.put(dayRecord);
                    }
                    report.put("data", records);
                }
                return report.toString();
            }
        } catch (Throwable ex) {
            return "";
        }
        return "";
    }

    private void sendDayRecord(final Context context, String report) {
        // The report date and pending report are updated in onComplete; until it runs, the records
        // stay pending and are merged again by the next launch report.
        StatsReporter.report(context, report, new NetRequest.Callback() {

            @Override
            public void onComplete() {
                StatsReporter.setReportDate(context);
                StatsReporter.setPendingReport(context, "");
            }
        });
    }

    /**
     * Returns the app's label, or null if it cannot be read.
     */
    private String getAppName(Context context) {
        String appName = null;
        try {
            appName = context.getResources().getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Throwable ex) {

        }
        return appName;
    }
}
