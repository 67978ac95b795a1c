/*
 * Keeps items of type T in an in-memory map keyed by getKey and mirrors them to files under
 * getDirPath, in one of three layouts chosen by getStorageMode. Public calls are synchronized on
 * the instance. add, update and remove change memory first and then disk. get falls back from
 * memory to a single-file read and caches what it finds. Only contains triggers a one-time load of
 * the whole directory. Every disk step swallows its errors, so a failed read or write only shows
 * up as a missing item.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class JsonFileCache<T> {

    // 1: all items in one JSON file; 2: one JSON file per item; 3: the file names themselves are the items
    protected static final int SAVE_ALL_SUBCUT = 1;
    protected static final int SAVE_SEPARATE_SUBCUT = 2;
    protected static final int SAVE_SEPARATE_NODE = 3;

    private boolean loaded = false;
    private ConcurrentHashMap<String, T> cacheMap = new ConcurrentHashMap<>();

    protected abstract String getDirPath();

    protected abstract int getStorageMode();


    protected abstract String getDefaultFileName();

    protected abstract String getKey(T node);

    protected abstract T fromJson(JSONObject json);

    protected abstract JSONObject toJson(T item);

    /**
     * Returns the file after FileUtils creates it if absent, or null if anything throws; callers
     * then test exists(), so an uncreatable file just skips the disk step. In mode 3 this empty
     * file named after the key is itself the stored item.
     */
    private static File getCacheFile(String path) {
        try {
            File file = new File(path);
            FileUtils.createFileIfAbsent(file);
            return file;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * The name is appended directly to getDirPath, so the directory path must carry its own
     * trailing separator. Unknown modes fall back to the default name.
     */
    private String getFileName(T item) {
        switch (getStorageMode()) {
            case SAVE_ALL_SUBCUT:
                return getDefaultFileName();
            case SAVE_SEPARATE_SUBCUT:
            case SAVE_SEPARATE_NODE:
                return getKey(item);
        }
        return getDefaultFileName();
    }

    private void putToMemory(T item) {
        cacheMap.put(getKey(item), item);
    }

    /**
     * Modes 1 and 2 overwrite the whole file, so in mode 1 the shared file holds only the most
     * recently written item. Mode 3 writes no content.
     */
    private void writeToDisk(T item) {
        try {
            File cache = getCacheFile(getDirPath() + getFileName(item));
            if (cache != null && cache.exists()) {
                switch (getStorageMode()) {
                    case SAVE_ALL_SUBCUT:
                    case SAVE_SEPARATE_SUBCUT:
                        FileUtils.writeText(cache, toJson(item).toString());
                        break;
                    case SAVE_SEPARATE_NODE:
                        return;
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * In mode 1 the item is returned only if its key matches; for example, asking for "b" while
     * the file holds item "a" gives null. Mode 3 always gives null, so there get only finds items
     * already in memory. Parse failures also give null.
     */
    private T readFromDisk(String key) {
        try {
            File file = new File(getDirPath() + (getStorageMode() == SAVE_SEPARATE_SUBCUT
                    || getStorageMode() == SAVE_SEPARATE_NODE ? key : getDefaultFileName()));
            if (file != null && file.exists()) {
                String json = FileUtils.readText(file);
                if (!TextUtils.isEmpty(json)) {
                    switch (getStorageMode()) {
                        case SAVE_ALL_SUBCUT:
                            T item = fromJson(new JSONObject(json));
                            return item != null && key.equals(getKey(item)) ? item : null;
                        case SAVE_SEPARATE_SUBCUT:
                            return fromJson(new JSONObject(json));
                        case SAVE_SEPARATE_NODE:
                            return null;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Empty files are skipped. An exception stops the scan and keeps whatever was loaded so far.
     * In mode 3 each file name is put into the map as the item itself.
     */
    private ConcurrentHashMap<String, T> loadAllFromDisk() {
        try {
            switch (getStorageMode()) {
                case SAVE_ALL_SUBCUT: {
                    File cache = getCacheFile(getDirPath() + getDefaultFileName());
                    if (cache != null && cache.exists()) {
                        String json = FileUtils.readText(cache);
                        if (!TextUtils.isEmpty(json)) {
                            putToMemory(fromJson(new JSONObject(json)));
                        }
                    }
                }
                break;
                case SAVE_SEPARATE_SUBCUT: {
                    File dir = new File(getDirPath());
                    if (dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                String json = FileUtils.readText(file);
                                if (!TextUtils.isEmpty(json)) {
                                    putToMemory(fromJson(new JSONObject(json)));
                                }
                            }
                        }
                    }
                }
                break;
                case SAVE_SEPARATE_NODE: {
                    File dir = new File(getDirPath());
                    if (dir.exists() && dir.isDirectory()) {
                        for (String key : dir.list()) {
                            if (!TextUtils.isEmpty(key)) {
                                putToMemory((T) key);
                            }
                        }
                    }
                }
                break;
            }
        } catch (Throwable e) {

        }
        return cacheMap;
    }

    /**
     * An item whose key is already in memory is ignored even if its content differs. Disk is not
     * checked first, so in modes 1 and 2 an existing file for the key is overwritten.
     */
    public final synchronized void add(T node) {
        if (node != null && !cacheMap.containsKey(getKey(node))) {
            putToMemory(node);
            writeToDisk(node);
        }
    }

    public final synchronized void remove(T node) {
        if (node != null) {
            cacheMap.remove(getKey(node));
            try {
                // getCacheFile creates the file if absent. In mode 1 a missing shared file is
                // therefore created empty and left in place, because readFromDisk finds nothing in
                // it.
                File cache = getCacheFile(getDirPath() + getFileName(node));
                if (cache != null && cache.exists()) {
                    switch (getStorageMode()) {
                        case SAVE_ALL_SUBCUT:
                            // In mode 1 the shared file is deleted only when it holds this item.
                            if (readFromDisk(getKey(node)) != null) {
                                cache.delete();
                            }
                            break;
                        case SAVE_SEPARATE_SUBCUT:
                        case SAVE_SEPARATE_NODE:
                            cache.delete();
                            break;
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Null or empty keys give null. A successful disk read is stored in the map, so the next call
     * for that key is served from memory.
     */
    public final synchronized T get(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (cacheMap.containsKey(key)) {
                return cacheMap.get(key);
            }
            T v = readFromDisk(key);
            if (v != null) {
                putToMemory(v);
                return v;
            }
        }
        return null;
    }

    /**
     * The item is written after either branch, so a new item is written by add and then again
     * here.
     */
    public final synchronized void update(T node) {
        if (node != null) {
            if (cacheMap.containsKey(getKey(node))) {
                cacheMap.replace(getKey(node), node);
            } else {
                add(node);
            }
            writeToDisk(node);
        }
    }

    public final synchronized boolean contains(String key) {
        return ensureLoaded().containsKey(key);
    }

    /**
     * loaded becomes true even if the scan failed part way, because loadAllFromDisk catches its
     * own errors, so the scan is never retried.
     */
    private synchronized ConcurrentHashMap<String, T> ensureLoaded() {
        if (!loaded) {
            loadAllFromDisk();
            loaded = true;
        }
        return cacheMap;
    }
}
