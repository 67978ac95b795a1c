package com.qq.e.comm.util;

/** Stand-in for the GDT (广点通) ad SDK: only the members the app calls. */
public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() { return code; }
    public String getErrorMsg() { return msg; }
}
