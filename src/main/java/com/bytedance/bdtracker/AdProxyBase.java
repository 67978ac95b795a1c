package com.bytedance.bdtracker;

/**
 * A caller-side view of an ad object behind an {@link AdInvoker}: each method is a numbered call.
 */
public abstract class AdProxyBase {
    private final AdInvoker invoker;

    public AdProxyBase(AdInvoker invoker) {
        this.invoker = invoker;
    }

    protected final Object call(int method, Object... args) {
        return invoker.dispatch(method, args);
    }

    /** The call's result, or the fallback when it gave nothing back. */
    protected final <T> Object resultOr(Object result, T fallback) {
        return result != null ? result : fallback;
    }
}
