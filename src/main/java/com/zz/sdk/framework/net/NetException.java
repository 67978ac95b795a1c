package com.zz.sdk.framework.net;

/** A failed request with the SDK's error code. */
public class NetException extends Exception {
    public int mErrorCode;

    public NetException(int errorCode) {
        super("net error " + errorCode);
        mErrorCode = errorCode;
    }
}
