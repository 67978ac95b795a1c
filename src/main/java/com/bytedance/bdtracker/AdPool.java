/*
 * Holds a deduplicated, synchronized list of ad slots and hands them out in turn. addAd skips ads
 * already present, removeAd drops one, and nextAd walks a cursor through the list, wrapping back
 * to the start.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ak.torch.base.model.AdSlotInfo;

/**
 * 广告池
 */
public final class AdPool {

    /**
     * 广告数据源缓存
     */
    private List<AdSlotInfo> ads;
    /**
     * 游标
     */
    private int cursor;

    public AdPool() {
        ads = Collections.synchronizedList(new ArrayList<AdSlotInfo>());
        cursor = 0;
    }

    /**
     * 返回广告列表
     *
     * @return list
     */
    public List<AdSlotInfo> getAds() {
        if (ads == null) {
            ads = Collections.synchronizedList(new ArrayList<AdSlotInfo>());
        }
        return ads;
    }

    /**
     * 添加广告
     *
     * @param ad 数据
     */
    public void addAd(AdSlotInfo ad) {
        if (ads == null) {
            ads = Collections.synchronizedList(new ArrayList<AdSlotInfo>());
        }

        // Duplicates are found with contains, so the slot's equals decides what counts as the same
        // ad.
        if (!ads.contains(ad)) {
            ads.add(ad);
        }
    }

    /**
     * 删除移除广告项
     *
     * @param ad ad
     */
    public void removeAd(AdSlotInfo ad) {
        if (ads != null && ads.size() > 0) {
            ads.remove(ad);
        }
    }

    /**
     * Round-robin: with three ads, calls return indices 0, 1 and 2, then the cursor equals size
     * and is reset, so the fourth call returns index 0. An empty list gives null, and if the list
     * shrinks between the size check and get, the IndexOutOfBoundsException is swallowed and null
     * is returned.
     */
    public AdSlotInfo nextAd() {
        try {
            if (ads == null || ads.size() <= 0) return null;
            if (cursor < 0 || cursor >= ads.size()) {
                cursor = 0;
            }
            if (cursor < ads.size()) {
                return ads.get(cursor++);
            } else { //开头
                cursor = 0;
                return ads.get(cursor);
            }
        } catch (IndexOutOfBoundsException ignore) {
        }
        return null;
    }
}
