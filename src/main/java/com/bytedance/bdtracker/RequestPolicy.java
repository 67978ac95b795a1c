package com.bytedance.bdtracker;

/** How a request is signed: useAuth asks for the SDK's auth parameters. */
public class RequestPolicy {
    final boolean useAuth;

    public RequestPolicy(boolean useAuth) {
        this.useAuth = useAuth;
    }
}
