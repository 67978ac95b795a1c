/*
 * Registers a service subclass of the JPush JCommonService with no added behavior.
 */
package com.ixrator.app.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
