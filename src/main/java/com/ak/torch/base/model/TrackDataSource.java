package com.ak.torch.base.model;

import java.util.List;

/**
 * The third-party tracker URLs of an ad, by event type.
 */
public interface TrackDataSource {
    List<String> getTrackUrls(int type);
}
