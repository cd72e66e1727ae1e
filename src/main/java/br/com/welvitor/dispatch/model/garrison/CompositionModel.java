/*
 * Holds one crew composition of a garrison as read from JSON: the vehicle's identifying data, the
 * mileage readings, the members and a composition type. Gson fills the fields by name, with two
 * JSON keys renamed, and the class only exposes getters. getDisplayIntegrantNameWar walks the
 * member list to find the one flagged for display and returns that person's war name.
 */
package br.com.welvitor.dispatch.model.garrison;

import br.com.welvitor.dispatch.model.composition.CompositionTypes;
import br.com.welvitor.dispatch.model.garrison.cache.GarrisonVehicleModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CompositionModel {
    private String name;
    private Long vehicleId;
    private String vehiclePrefix;
    private String vehiclePlate;
    private String vehicleType;
    private String vehicleClass;
    private Integer initialMileage;
    private Integer finalMileage;
    /**
     * Starts as an empty list, so a freshly built instance iterates with no results instead of
     * failing on null.
     */
    private List<IntegrantModel> integrants = new ArrayList<>();
    @SerializedName("compositionId")
    private Long id;
    @SerializedName("vehicleModel")
    private GarrisonVehicleModel vehicle;

    private CompositionTypes type;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public String getVehiclePrefix() {
        return vehiclePrefix;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public Integer getInitialMileage() {
        return initialMileage;
    }

    public List<IntegrantModel> getIntegrants() {
        return integrants;
    }

    public GarrisonVehicleModel getVehicle() {
        return vehicle;
    }

    /**
     * Scans in list order and returns the war name of the first member whose display flag is set.
     * Returns null when the list is empty or no member is flagged.
     */
    public String getDisplayIntegrantNameWar() {
        for(IntegrantModel integrante : integrants) {
            if(integrante.isDisplay()) {
                return integrante.getContingent().getNameWar();
            }
        }

        return null;
    }

    public CompositionTypes getType() {
        return type;
    }
}
