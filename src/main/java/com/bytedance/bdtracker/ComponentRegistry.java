package com.bytedance.bdtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the broadcasts of the actions it registers to the listeners of that action, as events
 * carrying the Intent.
 */
public final class ComponentRegistry extends Event {
    private static final ComponentRegistry instance = new ComponentRegistry();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (ComponentRegistry.this) {
                prepareDispatch();
                postEvent(new EventData(intent, intent.getAction()), false);
            }
        }
    };

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void registerAction(String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            filter.addDataScheme("package"); // the broadcast names the package in a package: URI
        }
        AppContext.getContext().registerReceiver(receiver, filter);
    }
}
