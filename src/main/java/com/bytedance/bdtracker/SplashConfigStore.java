/*
 * Eagerly created store of per-slot splash polling settings, each kept in its own persisted store
 * named after the slot. The offline task reads the polling interval and next delay from it, and
 * the offline job records each request time here.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

import java.util.HashMap;
import java.util.Map;

public final class SplashConfigStore {
    private static SplashConfigStore sInstance = new SplashConfigStore();
    private Map<String, SplashConfig> configs = new HashMap<>();

    public final class SplashConfig extends SharedStore {
        private String slotId;

        public SplashConfig(String str) {
            super(StorageDirs.getConfigDir(), "splash_conf_" + str);
            this.slotId = str;
        }

        public final void setPollingInterval(int i) {
            putInt("polling_interval_" + this.slotId, i);
            commit();
        }

        public final void setPollingStart(int i) {
            putInt("polling_start_" + this.slotId, i);
            commit();
        }

        public final long getPollingInterval() {
            int interval = getInt("polling_interval_" + this.slotId, -1);
            AdLogger.info("getPollingInterval:" + interval + "    polling_interval_" + this.slotId);
            if (interval <= 0) {
                // fall back to the remote setting, given in hours
                interval = RemoteConfig.getInt("offline_interval", 4);
                if (interval <= 0) {
                    interval = 4;
                }
                return interval * 3600000L;
            }
            // Stored values are in seconds, so 600 becomes 600000 ms, while the remote fallback of
            // 4 hours becomes 14400000 ms.
            return ((long) interval) * 1000;
        }

        private long getPollingStartMs() {
            // Start offset in seconds with default 30, returned as ms: 30000.
            return ((long) getInt("polling_start_" + this.slotId, 30)) * 1000;
        }

        public final void markRequested() {
            putLong("last_req_time_" + this.slotId, Clock.now());
            commit();
        }

        public final long getNextDelay() {
            long lastRequest = getLong("last_req_time_" + this.slotId);
            long dayStart = Clock.parseTime("", Clock.formatDate("", 0));
            long now = Clock.now();
            // No request since the current reference time: wait until the reference plus the start
            // offset, or 30000 ms if that moment has passed.
            if (lastRequest < dayStart) {
                if (now > getPollingStartMs() + dayStart) {
                    return 30000L;
                }
                return (dayStart + getPollingStartMs()) - now;
            }
            long next = lastRequest + getPollingInterval();
            long nextDayStart = Clock.parseTime("", Clock.formatDate("", 1));
            // A next run past the following reference moves to that reference plus the start
            // offset, and an overdue run happens after 30000 ms. Otherwise it waits the remainder;
            // a last request 1 hour ago with a 4 hour interval gives 3 hours.
            if (next > nextDayStart) {
                return (nextDayStart + getPollingStartMs()) - now;
            }
            if (next < now) {
                return 30000L;
            }
            return next - now;
        }
    }

    public static SplashConfigStore getInstance() {
        return sInstance;
    }

    private SplashConfigStore() {
    }

    public final SplashConfig getConfig(String str) {
        // One config object per slot id, created on first request and reused after that.
        if (this.configs.containsKey(str)) {
            return this.configs.get(str);
        }
        SplashConfig splashConfig = new SplashConfig(str);
        this.configs.put(str, splashConfig);
        return splashConfig;
    }
}
