/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Maps SDK): the Maps SDK is
 * a renderer backed by Google's services that can't be had here. A plain value: the point at the
 * centre of the map and the zoom level.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
