package com.bytedance.bdtracker;

/**
 * One source of torch ads that starts its request on load(): a platform's request adapter (built
 * by AdRequestFactory) or one of the SDK's own loaders. Results go to the AdLoadCallback it was
 * given.
 */
public interface AdSourceLoaderApi {
    void load();
}
