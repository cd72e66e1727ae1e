/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here. The options of a marker to add.
 * draggable is kept but has no effect: the stand-in has no drag gesture for markers (a tap on the
 * map is how the app's screens move their marker).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private boolean draggable;
    private BitmapDescriptor icon;
    private float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }
}
