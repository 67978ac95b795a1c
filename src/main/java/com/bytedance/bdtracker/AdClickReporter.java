package com.bytedance.bdtracker;

import com.ak.torch.base.model.TrackConfig;
import com.ak.torch.base.model.TrackDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fires the third-party trackers of one ad event (show 10/11, click 21/22, play error 31, play
 * marks 80, video 81-85) with GET, their macros filled (the macro names are ours).
 */
public final class AdClickReporter {
    private List<String> urls;
    private final Map<String, Object> macros = new HashMap<>();

    public AdClickReporter(int event, TrackDataSource dataSource, TrackConfig ad) {
        this(event, dataSource, ad, 0);
    }

    public AdClickReporter(int event, TrackDataSource dataSource, TrackConfig ad, int expose) {
        urls = new TemplateMacros(event, dataSource).build();
        macros.put("__AD_ID__", ad.getAdId());
        macros.put("__EXPOSE__", expose);
    }

    public AdClickReporter setValue(int value) {
        macros.put("__VALUE__", value);
        return this;
    }

    /** The trackers to fire instead of the event's own (a play mark's). */
    public AdClickReporter setValue(List<String> trackers) {
        urls = trackers;
        return this;
    }

    public AdClickReporter setPoint(int x, int y) {
        macros.put("__CLICK_X__", x);
        macros.put("__CLICK_Y__", y);
        return this;
    }

    public AdClickReporter setError(int code, String message) {
        macros.put("__ERROR_CODE__", code);
        macros.put("__ERROR_MSG__", message);
        return this;
    }

    public void send() {
        BaseTrackTask.replaceParams(urls, macros);
        for (String url : urls) {
            RequestDispatcher.getInstance().enqueue(new HttpGetRequest(new HttpRequest(url, "")));
        }
    }
}
