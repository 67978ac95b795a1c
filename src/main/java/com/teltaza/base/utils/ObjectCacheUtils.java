package com.teltaza.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept as files in the cache directory, one file per key.
 */
public class ObjectCacheUtils {
    private static final String TAG = "ObjectCacheUtils";

    /**
     * Returns null when nothing is cached under the key or the file can't be read.
     */
    public static Object readObject(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e(TAG, key, e);
            return null;
        }
    }

    public static void saveObject(Context context, String key, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getCacheDir(), key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            LogUtils.e(TAG, key, e);
        }
    }
}
