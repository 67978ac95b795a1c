package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Numbers kept by key in a file of the SDK's own folders; puts are written by commit().
 */
public abstract class SharedStore {
    private final File file;
    private final Properties values = new Properties();

    public SharedStore(String dir, String name) {
        file = new File(dir, name);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                AdLogger.logThrowable(e);
            }
        }
    }

    public long getLong(String key) {
        return Long.parseLong(values.getProperty(key, "0"));
    }

    public void putLong(String key, long value) {
        values.setProperty(key, String.valueOf(value));
    }

    public int getInt(String key, int defaultValue) {
        return Integer.parseInt(values.getProperty(key, String.valueOf(defaultValue)));
    }

    public void putInt(String key, int value) {
        values.setProperty(key, String.valueOf(value));
    }

    public synchronized void commit() {
        FileUtils.ensureDirectory(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            AdLogger.logThrowable(e);
        }
    }
}
