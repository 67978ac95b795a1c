package com.bytedance.bdtracker;

import android.view.Gravity;

/**
 * Where a pendant ad of a space hangs: its setting (the key is ours), else the middle of the end
 * edge.
 */
public final class ConfigManager {
    public int getPosition(String adSpaceId) {
        return RemoteConfig.getInt("pendant_position_" + adSpaceId, Gravity.END | Gravity.CENTER_VERTICAL);
    }
}
