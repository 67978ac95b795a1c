/*
 * Forwards dispatch calls to an AdServiceRouter created by reflection on first use, and returns
 * null when none can be loaded.
 */
package com.bytedance.bdtracker;

public class ServiceProxy implements AdInvoker {
    private static volatile AdInvoker proxy;

    /**
     * Any Throwable while loading is swallowed and proxy stays null, so each later dispatch tries
     * loading again.
     */
    private static boolean ensureProxy() {
        if (proxy == null) {
            synchronized (ServiceProxy.class) {
                if (proxy == null) {
                    try {
                        proxy = (AdInvoker) Class.forName("com.bytedance.bdtracker.AdServiceRouter").newInstance();
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
        return proxy != null;
    }

    @Override
    public Object dispatch(int action, Object... params) {
        if (ensureProxy()) {
            return proxy.dispatch(action, params);
        } else {
            return null;
        }
    }
}
