/*
 * Immutable data for starting an encounter dispatch: garrison, user and position. getJsonObject
 * serializes it into a flat Gson object with one property per field.
 */
package br.com.welvitor.dispatch.ui.activity.activity;

import com.google.gson.JsonObject;

public class StartEncounterDispatchObject {

    public final long garrisonId;
    public final long userSystemId;
    public final double latitude;
    public final double longitude;

    public StartEncounterDispatchObject(long garrisonId, long userSystemId, double latitude, double longitude) {
        this.garrisonId = garrisonId;
        this.userSystemId = userSystemId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The coordinates are primitive doubles, so all four keys are always present and never null.
     */
    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("garrisonId", garrisonId);
        jsonObject.addProperty("userSystemId", userSystemId);
        jsonObject.addProperty("latitude", latitude);
        jsonObject.addProperty("longitude", longitude);
        return jsonObject;
    }
}
