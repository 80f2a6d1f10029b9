/*
 * Stand-in for Chromium's org.chromium.device.geolocation.LocationProviderAdapter (not served; the
 * member names are the core's obfuscated ones): where the page's geolocation hears of a new
 * position, a(Location), or of an error, a(String). The native side it would pass them to is the
 * renderer's, so the stand-in keeps the last of each.
 */
package org.chromium.device.geolocation;

import android.location.Location;

public final class LocationProviderAdapter {
    public static Location lastLocation;
    public static String lastError;

    public static void a(Location location) {
        lastLocation = location;
    }

    public static void a(String message) {
        lastError = message;
    }
}
