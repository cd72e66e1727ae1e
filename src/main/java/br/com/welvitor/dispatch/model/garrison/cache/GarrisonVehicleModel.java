/*
 * Holds one vehicle record read from JSON by Gson. Nothing here sets the fields, so they are
 * exposed only through getters, and the field names match the JSON keys except for the inspection
 * id.
 */
package br.com.welvitor.dispatch.model.garrison.cache;

import com.google.gson.annotations.SerializedName;

public class GarrisonVehicleModel {

    private Long id;
    private String status;
    private String plate;
    private String prefix;
    private String type;
    private Integer actualKm;
    /**
     * Both booleans are primitives, so a missing JSON key leaves them false, while the boxed
     * fields stay null.
     */
    private boolean kmControl;
    private boolean allowFailure;

    /**
     * Gson reads this field from the key "inspectionItem", so the Java name can change freely but
     * the annotation value must match the payload.
     */
    @SerializedName("inspectionItem")
    private Long inspectionId;

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPlate() {
        return plate;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getType() {
        return type;
    }

    public Integer getActualKm() {
        return actualKm;
    }

    public boolean isKmControl() {
        return kmControl;
    }

    public boolean isAllowFailure() {
        return allowFailure;
    }

    public Long getInspectionId() {
        return inspectionId;
    }
}
