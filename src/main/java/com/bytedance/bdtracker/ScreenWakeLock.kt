/*
 * Holds one PowerManager wake lock per activity. Acquire calls are skipped while the lock is held,
 * so they do not stack. Release acts only on a held lock.
 */
package com.bytedance.bdtracker

import android.app.Activity
import android.content.Context
import android.os.PowerManager

/**
 * 持有与释放 PowerManager 唤醒锁的工具类
 */
class ScreenWakeLock(activity: Activity) {

    private companion object {
        val wakeLockTag = "wake_lock"
    }

    /**
     * The tag is the package name followed by "wake_lock".
     */
    private val wakeLock: PowerManager.WakeLock = (activity.getSystemService(Context.POWER_SERVICE)!! as PowerManager).newWakeLock(1, activity.packageName + wakeLockTag)

    /**
     * time is the timeout in milliseconds after which the system releases the lock itself.
     */
    fun acquire(time: Long) {
        try {
            if (wakeLock.isHeld) return
            wakeLock.acquire(time)
        } catch (e: Exception) {
        }
    }

    fun acquire() {
        try {
            if (wakeLock.isHeld) return
            wakeLock.acquire()
        } catch (e: Exception) {
        }
    }

    fun release() {
        try {
            if (wakeLock.isHeld) wakeLock.release()
        } catch (e: Exception) {
        }
    }

}
