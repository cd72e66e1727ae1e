/*
 * Stand-in for com.google.android.gms.location.LocationCallback (fused location of Google Play
 * services): the fused location provider is part of Google Play services on a device, which can't
 * be had here.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    /** Called on the request's Looper with each new fix. */
    public void onLocationResult(LocationResult result) {
    }
}
