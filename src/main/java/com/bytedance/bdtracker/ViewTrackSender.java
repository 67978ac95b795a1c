package com.bytedance.bdtracker;

import android.view.View;

import com.ak.torch.base.model.TrackDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the monitors that watch a video ad's view (the MiaoZhen module, method 106001) and stops
 * them when the video completes (106003).
 */
final class ViewTrackSender {
    private final TrackDataSource dataSource;
    private final List<Object> trackIds = new ArrayList<>();

    ViewTrackSender(TrackDataSource dataSource) {
        this.dataSource = dataSource;
    }

    ViewTrackSender sendTracks(View view) {
        for (String url : dataSource.getViewTrackers()) {
            Object trackId = TorchAdManager.getInstance().dispatch(106001, url, view);
            if (trackId != null) {
                trackIds.add(trackId);
            }
        }
        return this;
    }

    void stopTracks() {
        for (Object trackId : trackIds) {
            TorchAdManager.getInstance().dispatch(106003, trackId);
        }
        trackIds.clear();
    }
}
