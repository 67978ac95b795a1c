/*
 * Maps string keys to sets of strings in a ConcurrentHashMap created on first access.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.base.log.AdLogger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StringSetMap {
    private Map<String, Set<String>> map;

    /**
     * An empty key looks nothing up, and an existing empty set is replaced; the set is put back
     * under the key each time. A null key makes ConcurrentHashMap.put throw, which is logged and
     * returns false.
     */
    public final boolean addValue(String key, String value) {
        try {
            Set<String> sets = null;
            if (!TextUtils.isEmpty(key)) {
                sets = this.getMap().get(key);
            }
            if (sets == null || sets.size() <= 0) sets = new HashSet<>();
            sets.add(value);
            this.getMap().put(key, sets);
            return true;
        } catch (Throwable e) {
            AdLogger.logError(e);
        }
        return false;
    }

    /**
     * A missing key yields a fresh empty set that is not stored, so adding to it leaves the map
     * unchanged.
     */
    public final Set<String> getValues(String key) {
        Set<String> val = this.getMap().get(key);
        return val == null ? new HashSet<String>() : val;
    }

    public final boolean removeKey(String key) {
        try {
            getMap().remove(key);
            return true;
        } catch (Throwable e) {
            AdLogger.logError(e);
        }
        return false;
    }

    final Map<String, Set<String>> getMap() {
        if (this.map == null) {
            this.map = new ConcurrentHashMap<>();
        }
        return this.map;
    }
}
