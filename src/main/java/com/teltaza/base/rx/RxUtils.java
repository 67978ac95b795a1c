package com.teltaza.base.rx;

import io.reactivex.disposables.Disposable;

public class RxUtils {
    /** True for null or a disposed subscription. */
    public static boolean isDisposed(Disposable disposable) {
        return disposable == null || disposable.isDisposed();
    }
}
