package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.torch.base.model.TrackDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tracker URLs of one event, with their macros filled in.
 */
public abstract class BaseTrackTask {
    protected final List<String> urls = new ArrayList<>();

    public BaseTrackTask() {
        setup();
    }

    public BaseTrackTask(int type, TrackDataSource dataSource) {
        List<String> trackUrls = dataSource.getTrackUrls(type);
        if (trackUrls != null) {
            urls.addAll(trackUrls);
        }
        setup();
    }

    public abstract void setup();

    /** Adds the URLs to fill. */
    public BaseTrackTask setKeys(List<String> keys) {
        urls.addAll(keys);
        return this;
    }

    public List<String> build() {
        return urls;
    }

    static void replaceParams(List<String> urls, Map<String, Object> macros) {
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            for (Map.Entry<String, Object> macro : macros.entrySet()) {
                // a blank macro name marks nothing in a URL
                if (!TextUtils.isEmpty(macro.getKey())) {
                    url = url.replace(macro.getKey(), String.valueOf(macro.getValue()));
                }
            }
            urls.set(i, url);
        }
    }
}
