package com.bytedance.bdtracker;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The torch SDK's queued file download: a request runs as a DownloadEventCenter task (queued,
 * resumed, kept) and its end, finished or failed, goes to the request's listener.
 */
public final class DownloadQueue implements EventListener {
    private static final DownloadQueue instance = new DownloadQueue();
    private final Map<String, DownloadListener2> listeners = new ConcurrentHashMap<>();

    public static DownloadQueue getInstance() {
        return instance;
    }

    public void enqueue(Request request, DownloadListener2 listener) {
        String cookie = request.dir + request.fileName;
        listeners.put(cookie, listener);
        DownloadEventCenter.getInstance().register(this, cookie);
        DownloadEventCenter.getInstance().startTask(request.url, "", request.dir, request.fileName, "", "",
                cookie, request.key, "", "");
    }

    @Override
    public void onEvent(Event event, EventData data) {
        DownloadEvent download = (DownloadEvent) data.data;
        if (download.status != 6 && download.status != 7) {
            return;
        }
        DownloadListener2 listener = listeners.remove(data.key);
        if (listener == null) {
            return;
        }
        DownloadTask2 task = download.task;
        if (download.status == 6) {
            listener.onCompleted(task.getKey(), new File(task.getPath() + task.getFileName()));
        } else {
            listener.onFailed(task.getKey(), download.message);
        }
    }

    public static final class Request {
        final String url;
        final String dir;
        final String fileName;
        final String key;

        public Request(String url, String dir, String fileName, String key) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
            this.key = key;
        }
    }
}
