package com.ak.base.error;

import android.util.Log;

/**
 * Last stop of errors the torch SDK swallows: logged.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(Throwable e) {
        Log.w("TorchAd", e);
    }
}
