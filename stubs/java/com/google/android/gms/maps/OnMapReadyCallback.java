/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
