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
        /** What the platform's adapter made of the ad (the loader that asked reads its codes). */
        public int status;

        public AdResponse(int platformId, boolean reportEnabled, T data) {
            this.platformId = platformId;
            this.reportEnabled = reportEnabled;
            this.data = data;
        }

        /** A backup ad: a lower priority number is tried first. */
        public AdResponse(boolean reportEnabled, int priority, T data) {
            this.reportEnabled = reportEnabled;
            this.priority = priority;
            this.data = data;
        }
    }
}
