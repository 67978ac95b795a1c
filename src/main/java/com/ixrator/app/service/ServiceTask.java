/*
 * Base for work hosted by ScheduleService. The constructor ignores the service it is given.
 */
package com.ixrator.app.service;

import android.app.Service;
import android.content.Intent;

public abstract class ServiceTask {

    public ServiceTask(Service service) {
    }
    /**
     * 此方法调用时，{@link Service#onDestroy()}已经调用，停止一切接口调用和计时器更新
     */
    public abstract void stop();

    public abstract void handleIntent(Intent intent);
}
