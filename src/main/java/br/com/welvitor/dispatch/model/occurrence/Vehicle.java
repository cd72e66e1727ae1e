package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle involved in the occurrence. The plate is stored without hyphen and in upper case, e.g.
 * "ABC1234"; relatedPerson is the itemId of the related individual.
 */
public class Vehicle extends AttachListObject {

    /**
     * Each failing status carries the string resource for its message; VALID carries null.
     */
    public enum Status {
        VALID(null),
        INCOMPLETE_PLATE(R.string.vehicle_incomplete_plate);

        private final Integer stringRes;

        Status(Integer stringRes) {
            this.stringRes = stringRes;
        }

        public Integer getStringRes() {
            return stringRes;
        }
    }

    private static final String PLATE_MASK = "###-####";
    private static final int PLATE_LENGTH = 7;

    // Stays -1 until setItemId is called; toString then shows "-1".
    private int itemId = -1;
    private String plate;
    private String brandModel;
    private String type;
    private String color;
    private String renavam;
    private String chassis;
    private String city;
    private Integer fabricationYear;
    private Integer modelYear;
    private Integer relatedPerson;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    /**
     * The plate as shown to the user, e.g. "ABC1234" gives "ABC-1234". Null without a plate.
     */
    public String getFormattedPlate() {
        if (plate == null) {
            return null;
        }
        return EditTextMaskUtils.mask(PLATE_MASK, plate);
    }

    public String getBrandModel() {
        return brandModel;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRenavam() {
        return renavam;
    }

    public void setRenavam(String renavam) {
        this.renavam = renavam;
    }

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getFabricationYear() {
        return fabricationYear;
    }

    public void setFabricationYear(Integer fabricationYear) {
        this.fabricationYear = fabricationYear;
    }

    public Integer getModelYear() {
        return modelYear;
    }

    public void setModelYear(Integer modelYear) {
        this.modelYear = modelYear;
    }

    public Integer getRelatedPerson() {
        return relatedPerson;
    }

    public void setRelatedPerson(Integer relatedPerson) {
        this.relatedPerson = relatedPerson;
    }

    /**
     * The row text of vehicle lists: brand/model, type and colour that are filled, joined with
     * " - ", e.g. "Gol - Automóvel - Prata". Gives "" when none is filled.
     */
    public String getVehicleInfo() {
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{brandModel, type, color}) {
            if (part != null && !part.isEmpty()) {
                parts.add(part);
            }
        }
        return String.join(" - ", parts);
    }

    /**
     * True when nothing was filled in: the JSON equals that of a new Vehicle.
     */
    public boolean isEmpty(Gson gson) {
        return gson.toJson(this).equals(gson.toJson(new Vehicle()));
    }

    /**
     * A plate, when given, must be complete (seven characters without the hyphen).
     */
    public Status validate() {
        if (plate != null && !plate.isEmpty() && plate.length() != PLATE_LENGTH) {
            return Status.INCOMPLETE_PLATE;
        }
        return Status.VALID;
    }

    // For example, itemId 2 with plate "ABC1234" -> "2 - ABC-1234". Without a plate the result is
    // just "2".
    @Override
    public String toString() {
        String result = String.valueOf(itemId);
        if (plate != null && !plate.isEmpty()) {
            result += " - " + getFormattedPlate();
        }
        return result;
    }
}
