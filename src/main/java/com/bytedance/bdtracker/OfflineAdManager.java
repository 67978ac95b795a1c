/*
 * Lazily created process-wide registry holding one offline task per ad-space id. Starting
 * registers and enables a task once, and lookups return the registered task.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.HashMap;

public class OfflineAdManager {
    private static volatile OfflineAdManager ourInstance;
    private HashMap<String, OfflineAdTask> tasks = new HashMap<>();

    public static OfflineAdManager getInstance() {
        if (ourInstance == null) {
            synchronized (OfflineAdManager.class) {
                if (ourInstance == null) {
                    ourInstance = new OfflineAdManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * An empty id is ignored, and a second call for a registered id changes nothing, so its
     * autoStart value is not applied.
     */
    public final synchronized void startTask(AdSpace2 adSpace, boolean autoStart) {
        if (!TextUtils.isEmpty(adSpace.getAdSpaceId())) {
            if (!this.tasks.containsKey(adSpace.getAdSpaceId())) {
                OfflineAdTask task = new OfflineAdTask(adSpace);
                this.tasks.put(adSpace.getAdSpaceId(), task);
                task.enable(autoStart);
            }
        }
    }

    /**
     * Returns null for an id that was never started.
     */
    public final OfflineAdTask getTask(String adSpaceId) {
        return this.tasks.get(adSpaceId);
    }
}
