/*
 * Mutable holder for a position's name, numeric id, display value and linked vehicle id, each
 * exposed through a plain getter and setter pair with no validation.
 */
package br.com.welvitor.dispatch.model;

public class PositionModel {

    private String positions_name;
    /**
     * Primitive long fields default to 0 when never set, so 0 cannot be told apart from an absent
     * value.
     */
    private long positions_id;
    private long positions_display;
    private long vehicle_id;


    public String getPositions_name() {
        return positions_name;
    }

    public void setPositions_name(String positions_name) {
        this.positions_name = positions_name;
    }

    public long getPositions_id() {
        return positions_id;
    }

    public void setPositions_id(long positions_id) {
        this.positions_id = positions_id;
    }

    public long getPositions_display() {
        return positions_display;
    }

    public void setPositions_display(long positions_display) {
        this.positions_display = positions_display;
    }

    public long getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(long vehicle_id) {
        this.vehicle_id = vehicle_id;
    }
}
