package com.bytedance.bdtracker;

/**
 * Entry of the torch SDK's services: a numbered method with its arguments.
 */
public interface AdInvoker {
    Object dispatch(int methodId, Object... params);
}
