/*
 * Pairs a PlaceModel with its distance and the index the caller gives it, all fixed at
 * construction.
 */
package br.com.welvitor.dispatch.ui.activity.activity;

import br.com.welvitor.dispatch.model.PlaceModel;

public class PlaceDistance {

    private final float distance;
    private final PlaceModel place;
    private final int placeIndex;

    public PlaceDistance(float distance, PlaceModel place, int placeIndex) {
        this.distance = distance;
        this.place = place;
        this.placeIndex = placeIndex;
    }

    /**
     * The distance is stored as a float and widened to double on return.
     */
    public double getDistance() {
        return distance;
    }

    public PlaceModel getPlace() {
        return place;
    }

    public int getPlaceIndex() {
        return placeIndex;
    }
}
