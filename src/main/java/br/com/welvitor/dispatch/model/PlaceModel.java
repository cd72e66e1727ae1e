package br.com.welvitor.dispatch.model;

import android.location.Location;

/**
 * A known place (cache "placeList"): workshops, gas stations and others, with their address and
 * coordinates. type holds the server's place type name (see PlaceType).
 */
public class PlaceModel {

    private String name;
    private String type;
    private String state;
    private String city;
    private String street;
    private String neighborhood;
    private String number;
    private Double latitude;
    private Double longitude;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getNumber() {
        return number;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * The place's position, or null when either coordinate is missing.
     */
    public Location getLocation() {
        if (latitude == null || longitude == null) {
            return null;
        }

        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * The object prints as its name, which may be null.
     */
    @Override
    public String toString() {
        return name;
    }
}
