/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResponse (location settings of Google
 * Play services): the settings check is part of Google Play services on a device, which can't be
 * had here. The result of a passed check; the app reads nothing from it.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
