/*
 * Stand-in for com.google.android.gms.maps.model.VisibleRegion (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here. The part of the earth on screen.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /** The smallest bounds holding the visible part of the map. */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
