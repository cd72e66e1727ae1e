/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK): the Maps SDK is a
 * renderer backed by Google's services that can't be had here. A marker that GoogleMap keeps in
 * its marker list until remove().
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float zIndex;
    private Object tag;

    /** Made by GoogleMap.addMarker; [map] is the map's marker list, which the marker joins. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        position = options.getPosition();
        icon = options.getIcon();
        zIndex = options.getZIndex();
        map.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off the map. */
    public void remove() {
        map.remove(this);
    }
}
