package com.bytedance.bdtracker;

/**
 * Results of one platform's ad request, handed back to the loader that walks the platforms.
 */
public interface AdLoadCallback<T> {
    void onAdLoaded(AdResponse<T> response);

    void onError(int code, String msg);

    /** A lower-priced (backup) ad: kept while the next platform is asked. */
    void onAdBackup(AdResponse<T> response);

    void reportFailure(int platformId, boolean reported, int errCode, String errMsg);

    class AdResponse<T> {
        public T data;
        public boolean reportEnabled;
        public int platformId;
        public int priority;
    }
}
