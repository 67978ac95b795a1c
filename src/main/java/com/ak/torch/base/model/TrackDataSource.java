package com.ak.torch.base.model;

import java.util.List;

/**
 * The third-party tracker URLs of an ad, by event type.
 */
public interface TrackDataSource {
    List<String> getTrackUrls(int type);

    List<String> getClickTrackers();

    List<String> getDeeplinkTrackers();

    List<String> getDownloadTrackers();

    /** The trackers a video fires at its play marks. */
    List<ProgressTrack> getProgressTracks();

    /** The monitors that watch the ad's view while its video plays. */
    List<String> getViewTrackers();
}
