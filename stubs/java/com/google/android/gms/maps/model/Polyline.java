/*
 * Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here. A line that GoogleMap keeps in its
 * polyline list until remove().
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> map;
    private List<LatLng> points;

    /** Made by GoogleMap.addPolyline; [map] is the map's polyline list, which the line joins. */
    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        map.add(this);
    }

    /** A copy of the points: changing it changes the line only once passed to setPoints. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    /** Takes the line off the map. */
    public void remove() {
        map.remove(this);
    }
}
