/*
 * Wraps a reflected static method and its string array as a PriorityTask, passing the name and 99
 * to the parent; running it calls the method once and returns null.
 */
package com.bytedance.bdtracker;

import java.lang.reflect.Method;

final class HookInstallTask extends PriorityTask {
    private Method hook;
    private String[] arg;

    HookInstallTask(String name, Method method, String[] args) {
        super(name, 99);
        this.hook = method;
        this.arg = args;
    }

    @Override
    public final Object call() {
        return invokeHook();
    }

    private Void invokeHook() {
        try {
            hook.setAccessible(true);
            // The cast to Object passes the whole array as the single argument instead of
            // spreading it as varargs.
            hook.invoke(null, (Object) arg);
        } catch (Throwable e) {}
        return null;
    }
}
