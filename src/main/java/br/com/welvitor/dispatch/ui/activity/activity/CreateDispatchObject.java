/*
 * Mutable holder for the data a dispatch is created with, serialized to a Gson JsonObject for
 * sending. The garrison, source, user and activity flag are fixed at construction. The reason,
 * place, address parts, coordinates, km and initial observation are set afterwards through
 * setters. getJsonObject picks between two address forms: a chosen PlaceModel supplies the fact*
 * fields, and otherwise the typed address fields are written. hasPlaceInfo tells callers whether
 * any location has been entered.
 */
package br.com.welvitor.dispatch.ui.activity.activity;

import br.com.welvitor.dispatch.model.DispatchSources;
import br.com.welvitor.dispatch.model.PlaceModel;
import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;

import com.google.gson.JsonObject;

public class CreateDispatchObject {

    private final long garrisonId;
    private final DispatchSources source;
    private final long userSystemId;
    private final boolean activity;
    /**
     * Optional; it is written as "nature" only when set.
     */
    private ReasonModel reason;
    private PlaceModel place;
    /**
     * The typed fields from here through sector are serialized only when place is null.
     */
    private String address;
    private String number;
    private String neighborhood;
    private String crossroads;
    private Double latitude;
    private Double longitude;
    private String district;
    private String city;
    private String sector;
    /**
     * Boxed so that null can mean no km was given, in which case it is left out of the JSON.
     */
    private Integer km;
    private String initialObservation;

    public CreateDispatchObject(long garrisonId, DispatchSources source, long userSystemId, boolean activity) {
        this.garrisonId = garrisonId;
        this.source = source;
        this.userSystemId = userSystemId;
        this.activity = activity;
    }

    public ReasonModel getReason() {
        return reason;
    }

    public void setReason(ReasonModel reason) {
        this.reason = reason;
    }

    public PlaceModel getPlace() {
        return place;
    }

    public String getCity() {
        return city;
    }

    /**
     * True when a place was picked or any of address, number, neighborhood or crossroads is
     * non-empty; coordinates, district, city and sector don't count. For example, setting only a
     * latitude gives false, while a number of "12" gives true.
     */
    public boolean hasPlaceInfo() {
        return place != null || isNotNullOrEmpty(address) || isNotNullOrEmpty(number) || isNotNullOrEmpty(neighborhood) || isNotNullOrEmpty(crossroads);
    }

    /**
     * Treats null and "" alike; a string of spaces still counts as filled.
     */
    private boolean isNotNullOrEmpty(String string) {
        return string != null && !string.isEmpty();
    }

    public void setPlace(PlaceModel place) {
        this.place = place;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public Integer getKm() {
        return km;
    }

    public void setInitialObservation(String initialObservation) {
        this.initialObservation = initialObservation;
    }

    public void setKm(Integer km) {
        this.km = km;
    }

    public void setCrossroads(String crossroads) {
        this.crossroads = crossroads;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("garrisonId", garrisonId);
        // The source must be set beforehand, because toString is called on it unconditionally.
        jsonObject.addProperty("source", source.toString());
        jsonObject.addProperty("userSystemId", userSystemId);
        jsonObject.addProperty("activity", activity);

        if (reason != null) {
            jsonObject.addProperty("nature", reason.getStringToSave());
        }
        // A picked place takes priority over the typed fields, which are then ignored entirely;
        // this branch never writes factCrossroads or factSector.
        if (place != null) {
            jsonObject.addProperty("factPlace", place.getName());
            jsonObject.addProperty("factType", place.getType());
            // The place's state is sent under factDistrict, the same key the typed district uses
            // in the other branch.
            jsonObject.addProperty("factDistrict", place.getState());
            jsonObject.addProperty("factCity", place.getCity());
            jsonObject.addProperty("factStreet", place.getStreet());
            jsonObject.addProperty("factNeighborhood", place.getNeighborhood());
            jsonObject.addProperty("factNumber", place.getNumber());
            jsonObject.addProperty("factLatitude", place.getLatitude());
            jsonObject.addProperty("factLongitude", place.getLongitude());
        } else {
            // Gson's addProperty stores JSON null for a null String or Double, so unset typed
            // fields still appear as keys with null values.
            jsonObject.addProperty("factStreet", address);
            jsonObject.addProperty("factNeighborhood", neighborhood);
            jsonObject.addProperty("factNumber", number);
            jsonObject.addProperty("factCrossroads", crossroads);
            jsonObject.addProperty("factLatitude", latitude);
            jsonObject.addProperty("factLongitude", longitude);
            jsonObject.addProperty("factDistrict", district);
            jsonObject.addProperty("factCity", city);
            jsonObject.addProperty("factSector", sector);
        }

        // Unlike the address fields, km and initialObservation are omitted entirely when null
        // rather than sent as JSON null.
        if (km != null) {
            jsonObject.addProperty("km", km);
        }

        if (initialObservation != null) {
            jsonObject.addProperty("initialObservation", initialObservation);
        }

        return jsonObject;
    }
}
