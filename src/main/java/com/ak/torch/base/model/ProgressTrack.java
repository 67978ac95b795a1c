package com.ak.torch.base.model;

import java.util.List;

/**
 * The trackers an ad fires once its video has played a number of seconds.
 */
public class ProgressTrack {
    public int seconds;
    public List<String> trackers;
}
