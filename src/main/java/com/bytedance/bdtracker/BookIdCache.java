/*
 * Holds one shared map of book ids, keyed first by module type and then by child index, which
 * BookCityModulePresenter reads and writes.
 */
package com.bytedance.bdtracker;

import android.util.SparseArray;

import java.util.List;

/**
 * 存储书城首页数据列表的API结构中每个子模块的子项bookId
 */
public class BookIdCache {
    private SparseArray<SparseArray<List<Long>>> idCache;
    private static BookIdCache instance;

    public BookIdCache() {
        idCache = new SparseArray<>();
    }

    /**
     * Creates the instance lazily on first use; after release, the next call creates a new empty
     * one.
     */
    public static BookIdCache getInstance() {
        if (instance == null) {
            synchronized (BookIdCache.class) {
                if (instance == null) {
                    instance = new BookIdCache();
                }
            }
        }
        return instance;
    }

    public SparseArray<SparseArray<List<Long>>> getIdCache() {
        return idCache;
    }

    /**
     * Empties and detaches the map and clears the instance, so a holder that kept the old
     * reference gets null from getIdCache.
     */
    public void release() {
        if (idCache != null) {
            idCache.clear();
            idCache = null;
        }
        if (instance != null) {
            instance = null;
        }
    }
}
