/*
 * Adds a single startLoad entry point to the loader API it extends.
 */
package com.bytedance.bdtracker;

public interface AdLoadable extends AdSourceLoaderApi {
    void startLoad();
}
