/*
 * Returns the device position as text, using the first non-null last-known location from the
 * enabled providers. It only reads a location after AppContext.hasPermission checks the fine and
 * coarse location permissions. Each coordinate falls back to "0".
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, "0" when none is known or allowed.
 */
public final class LocationProvider {
    private static final LocationProvider instance = new LocationProvider();

    public static LocationProvider getInstance() {
        return instance;
    }

    /**
     * Returns null when the permission check fails, no enabled provider has a fix, or a
     * SecurityException is thrown.
     */
    private Location last() {
        if (!AppContext.hasPermission("getLastKnownLocation", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")) {
            return null;
        }
        LocationManager manager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // The order from getProviders(true) decides which fix wins; fixes are not compared by
            // age or accuracy.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
        }
        return null;
    }

    public String getLongitude() {
        Location location = last();
        // Each getter queries again, so longitude and latitude can come from different fixes.
        return location == null ? "0" : String.valueOf(location.getLongitude());
    }

    public String getLatitude() {
        Location location = last();
        return location == null ? "0" : String.valueOf(location.getLatitude());
    }
}
