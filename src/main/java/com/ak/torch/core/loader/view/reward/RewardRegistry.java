/*
 * A process-wide map from ad key to web view event listener. Putting a key that is already present
 * replaces its listener.
 */
package com.ak.torch.core.loader.view.reward;

import com.bytedance.bdtracker.WebViewEventListener;

import java.util.HashMap;
import java.util.Map;

public final class RewardRegistry {
    public static Map<String, WebViewEventListener> registry = new HashMap<>();
}
