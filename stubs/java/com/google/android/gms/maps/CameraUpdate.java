/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here. A camera move made by
 * CameraUpdateFactory, applied by GoogleMap.moveCamera / animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        /** The camera after the move, from the current one and the map view's size in pixels. */
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
