/*
 * Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK): the Maps SDK is a renderer
 * backed by Google's services that can't be had here. Keeps the settings the app changes.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
