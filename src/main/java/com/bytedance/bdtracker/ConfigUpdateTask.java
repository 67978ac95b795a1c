package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

/**
 * The torch's settings update (method 103001). The tree names no settings source: RemoteConfig
 * keeps its defaults, so there is nothing to fetch.
 */
final class ConfigUpdateTask {
    static void start() {
        AdLogger.debug("config update: no settings source");
    }
}
