/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here. The moves the app makes; zoom
 * levels follow the Web Mercator scale of Projection (256 dp for the whole world at zoom 0).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height, density) ->
                CameraPosition.fromLatLngZoom(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                CameraPosition.fromLatLngZoom(current.target, zoom));
    }

    /**
     * Centres [bounds] and zooms so that they fit the map view less [padding] pixels on each side.
     * While the view has no room (not laid out yet) it only centres them.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                // crosses the 180th meridian
                east += 1;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2),
                    Projection.longitude((west + east) / 2));

            double roomX = width - 2.0 * padding;
            double roomY = height - 2.0 * padding;
            if (roomX <= 0 || roomY <= 0) {
                return CameraPosition.fromLatLngZoom(center, current.zoom);
            }
            double world = Projection.TILE_DP * density;
            double scale = Math.min(roomX / Math.max((east - west) * world, 1e-9),
                    roomY / Math.max((south - north) * world, 1e-9));
            return CameraPosition.fromLatLngZoom(center, (float) (Math.log(scale) / Math.log(2)));
        });
    }
}
