/*
 * Holds app-wide state around a wrapped Application and its startup wiring. init() must run first:
 * it stores the context, publishes this object as the companion instance, creates the handler,
 * routes RxJava errors to a logger, starts ARouter and registers a broadcast receiver. The
 * foreground flag reaches the ForegroundListener only when its value changes. The receiver and
 * exit() both move it to false.
 */
package com.bytedance.bdtracker

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.teltaza.base.tools.PhoneStatusManager
import com.teltaza.base.ui.ZydmReceiver
import com.teltaza.base.ui.activity.BaseActivity
import com.teltaza.base.utils.LogUtils
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

open class BaseApplication(val application: Application, val listener: ForegroundListener) {

    companion object {
        const val TAG = "BaseApplication"

        @SuppressLint("StaticFieldLeak")
        lateinit var instance: BaseApplication

        lateinit var handler: Handler
    }

    /**
     * Backing value for isOnForeground. Written only through that setter, so each transition is
     * reported once.
     */
    private var foreground: Boolean = false

    /**
     * Volatile so a page id written on one thread is visible to readers on other threads. It stays
     * empty until something sets it.
     */
    @Volatile
    open var currPageId: String = ""

    lateinit var globalContext: Application

    var topActivity: BaseActivity? = null

    /**
     * instance, handler and globalContext are lateinit, so reading them before this runs throws.
     */
    fun init() {
        globalContext = application
        instance = this
        // The no-argument Handler binds to the Looper of the thread that calls init.
        handler = Handler()
        //初始化Rx全局错误处理
        initRxErrorHandler()
        if (AdLogger.isDebug()) {
            ARouter.openLog()     // Print log
            ARouter.openDebug()   // Turn on debugging mode
        }
        ARouter.init(application)
        registerHomeKeyReceiver()
    }

    interface ForegroundListener {
        fun onForegroundChanged(value: Boolean)
    }

    private fun initRxErrorHandler() {
        // RxJava errors that cannot be delivered to a subscriber are logged here instead of being
        // rethrown by RxJava's default handling.
        RxJavaPlugins.setErrorHandler(RxErrorLogger)
    }

    private object RxErrorLogger : Consumer<Throwable>{
        override fun accept(t: Throwable) {
            onRxError(t)
        }
        fun onRxError(e: Throwable) {
            LogUtils.e(TAG, "RxJavaPlugins:ErrorHandler:", e)
        }
    }

    open var isOnForeground: Boolean
        get() = foreground
        set(value) {
            // Setting false twice in a row notifies the listener once.
            if (foreground != value) {
                foreground = value
                onForegroundChanged(value)
            }
        }

    private fun registerHomeKeyReceiver() {
        ZydmReceiver(object : ZydmReceiver.Listener {
            override fun homeKeyPressed() {
                // Goes through the companion instance, which init set to this object, so the
                // change-only setter applies.
                instance.isOnForeground = false
            }
        }).apply { application.registerReceiver(this, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) }
    }

    /**
     * True for a version name such as "1.4-debug".
     */
    fun isTestEnv() = PhoneStatusManager.getInstance().getAppVersionName().contains("debug")

    protected open fun onForegroundChanged(value: Boolean) {
        listener.onForegroundChanged(value)
    }

    open fun exit() {
        // Routed through the setter, so the listener hears about the move to background only if
        // the app was in the foreground.
        isOnForeground = false
        topActivity = null
    }

    open fun onActivityCreated(baseActivity: BaseActivity) {

    }
}
