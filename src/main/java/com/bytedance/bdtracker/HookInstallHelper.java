/*
 * Looks up a class by name through reflection and asks its static isHookInstall method whether to
 * go on. If it answers true, its static install method is queued with the given arguments on the
 * shared TaskScheduler as a HookInstallTask.
 */
package com.bytedance.bdtracker;

import java.lang.reflect.Method;

public final class HookInstallHelper {
    public static boolean installHook(String... args) {
        try {
            Class clz = Class.forName("com.ak.android.appIntegration.HookInstaller");
            Method m = clz.getDeclaredMethod("isHookInstall");
            m.setAccessible(true);
            boolean hooked = (boolean) m.invoke(null);
            if (hooked) {
                Method install = clz.getDeclaredMethod("install", String[].class);
                TaskScheduler.getInstance().execute(new HookInstallTask("isHookInstall", install, args));
                new StringBuilder("key: ").append(args[0]).append("install hooked");
                // True once the task is queued; a false answer or any reflection error falls
                // through to false.
                return true;
            }
        } catch (Throwable e) { }
        return false;
    }
}
