/*
 * Records when a user dislikes ads and blocks matching ads until three days have passed.
 * recordDislike stores the current time under a key in a per-source store, and isDisliked checks
 * that source's keys in a fixed order. checkSwitch turns a stored time into allowed or blocked.
 * Stores are created on first use for each source and then reused.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.ak.base.log.AdLogger;

public final class DislikeManager {
    private static final Long expireMillis;
    private static final SingletonHolder<DislikeManager> instanceHolder;
    private Map<String, DislikeStore> stores;

    public static DislikeManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * The byte parameter is ignored; this constructor lets DislikeManagerHolder build the instance
     * while the no-argument constructor stays private.
     */
    DislikeManager(byte marker) {
        this();
    }

    private DislikeManager() {
        stores = new HashMap();
    }

    /**
     * 检查是否要拒绝广告
     *
     * @param adid     广告标识
     * @param level    广告层级
     * @param pl       广告来源
     * @param download 广告推广类型
     * @return true表示拒绝该广告，false则允许该广告加载
     */
    public final boolean isDisliked(String adid, int level, String pl, int download) {
        // Checks run from broadest to narrowest: all ads of the source, then the level, then
        // download ads (skipped at level 1 or when download is not 1), then the ad id when one is
        // given. The first blocked key returns true.
        DislikeStore store = getStore(pl);
        // 先判断“全不”
        if (!checkSwitch(store, "pl_all_switch")) {
            AdLogger.debug("dislike level pl all");
            return true;
        }
        // 再判断“资源位”
        if (!checkSwitch(store, "pl_switch_" + level)) {
            AdLogger.debug("dislike level pl(Industry)");
            return true;
        }
        // 再判断“下载类广告”
        if (level != 1) {
            if (download == 1) {
                if (!checkSwitch(store, "down")) {
                    AdLogger.debug("dislike level download");
                    return true;
                }
            }
        }
        // 最后判断“广告id”
        if (!TextUtils.isEmpty(adid) && !checkSwitch(store, "adid_" + adid)) {
            AdLogger.debug("dislike level adid");
            return true;
        }

        return false;
    }

    /**
     * A key allows ads once its stored time plus expireMillis is before now. Recorded at T and
     * checked at T+1 day, the sum T+3 days is later, so the key blocks; at T+3 days plus 1 ms it
     * allows again. Any exception counts as allowed.
     */
    private static boolean checkSwitch(DislikeStore store, String key) {
        try {
            long timeDiff = store.getLong(key) + expireMillis;
            long currTimeMs = Clock.now();
            return timeDiff < currTimeMs;
        } catch (Throwable t) {
            AdLogger.logError(t);
            return true;
        }
    }

    /**
     * One store per source value, named "dislike_" plus pl, under the preference directory.
     */
    private DislikeStore getStore(String pl) {
        if (!stores.containsKey(pl)) {
            stores.put(pl, new DislikeStore(StorageDirs.getPrefDir(), "dislike_" + pl));
        }
        return stores.get(pl);
    }

    /**
     * dislikeId 4 blocks the whole source whatever dislikeType is. For other ids, a dislikeType of
     * 1 records nothing. Id 2 stores under "pl_switch_" plus dislikeType, which isDisliked reads
     * with the level, and ids outside 1 to 4 record nothing.
     */
    public final void recordDislike(int dislikeId, String adId, int dislikeType, String pl) {
        if (dislikeId == 4) {
            DislikeStore store = getStore(pl);
            store.putLong("pl_all_switch", Clock.now());
            store.commit();
        } else {
            if (dislikeType == 1) {
                return;
            }
            switch (dislikeId) {
                case 1: {
                    DislikeStore store = getStore(pl);
                    store.putLong("adid_" + adId, Clock.now());
                    store.commit();
                    return;
                }
                case 2: {
                    DislikeStore store = getStore(pl);
                    store.putLong("pl_switch_" + dislikeType, Clock.now());
                    store.commit();
                    return;
                }
                case 3: {
                    DislikeStore store = getStore(pl);
                    store.putLong("down", Clock.now());
                    store.commit();
                    return;
                }
            }
        }

    }

    static {
        expireMillis = 259200000L; // 3 days
        instanceHolder = new DislikeManagerHolder();
    }

    final class DislikeStore extends SharedStore {
        public DislikeStore(String prefDir, String prefKey) {
            super(prefDir, prefKey);
        }
    }
}
