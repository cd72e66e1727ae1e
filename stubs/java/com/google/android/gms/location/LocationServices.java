/*
 * Stand-in for com.google.android.gms.location.LocationServices (fused location and location
 * settings of Google Play services): those are part of Google Play services on a device, which
 * can't be had here. Hands out the stand-in clients, which work over android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
