/*
 * Collects the outcome of finalizing one dispatch and turns it into a Gson JsonObject for sending.
 * The activities create it with the dispatch id, fill it through the setters as the user edits the
 * form, and call getJsonObject when the data is needed. The object does no validation, so any
 * field left unset goes out as its default. Booleans start as false, while the strings, the
 * mileage and both lists stay null until set.
 */
package br.com.welvitor.dispatch.ui.activity.finalizedispatch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class FinalizeDispatchObject {

    /**
     * Final and set only by the constructor, so each instance belongs to exactly one dispatch; a
     * null id is accepted and written as JSON null.
     */
    private final Long dispatchId;
    private String providence;

    private String finalObservation;
    private boolean notFound;
    private boolean publicPatrimony;
    private boolean policeAuthority;
    private boolean flagrant;
    private boolean infracionalAct;
    private boolean indicted;
    private boolean notCriminal;
    private boolean cancelSupport;
    private boolean ignoreSupportOccurrences = false;

    private Integer finalMileage;

    private List<MaintenanceModel> maintenanceModels;
    private List<RefuellingObject> refuellingObjects;

    public FinalizeDispatchObject(Long dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setNotFound(boolean notFound) {
        this.notFound = notFound;
    }

    public void setPublicPatrimony(boolean publicPatrimony) {
        this.publicPatrimony = publicPatrimony;
    }

    public void setPoliceAuthority(boolean policeAuthority) {
        this.policeAuthority = policeAuthority;
    }

    public void setFlagrant(boolean flagrant) {
        this.flagrant = flagrant;
    }

    public void setInfracionalAct(boolean infracionalAct) {
        this.infracionalAct = infracionalAct;
    }

    public void setIndicted(boolean indicted) {
        this.indicted = indicted;
    }

    public void setNotCriminal(boolean notCriminal) {
        this.notCriminal = notCriminal;
    }

    public void setFinalObservation(String finalObservation) {
        this.finalObservation = finalObservation;
    }

    public void setProvidence(String providence) {
        this.providence = providence;
    }

    public void setCancelSupport(boolean cancelSupport) {
        this.cancelSupport = cancelSupport;
    }

    public void setIgnoreSupportOccurrences(boolean ignoreSupportOccurrences) {
        this.ignoreSupportOccurrences = ignoreSupportOccurrences;
    }

    public void setFinalMileage(Integer finalMileage) {
        this.finalMileage = finalMileage;
    }

    public Long getDispatchId() {
        return dispatchId;
    }

    public String getFinalObservation() {
        return finalObservation;
    }

    public Integer getFinalMileage() {
        return finalMileage;
    }

    public void setRefuellingObjects(List<RefuellingObject> refuellingObjects) {
        this.refuellingObjects = refuellingObjects;
    }

    /**
     * The list passed here is the one getJsonObject writes under the key maintenanceList.
     */
    public void setMaintenanceObjects(List<MaintenanceModel> maintenanceModels) {
        this.maintenanceModels = maintenanceModels;
    }

    /**
     * Builds a new tree on every call, so later setter calls do not change an object already
     * returned. Null values become JSON null rather than being left out: with nothing set,
     * providence, finalObservation and finalMileage come out as null and the nine flags as false.
     * Both lists are converted through Gson reflection into the keys refuellingList and
     * maintenanceList, which differ from the field names.
     */
    public JsonObject getJsonObject() {
        JsonObject object = new JsonObject();
        object.addProperty("dispatchId", dispatchId);
        object.addProperty("providence", providence);
        object.addProperty("finalObservation", finalObservation);
        object.addProperty("notFound", notFound);
        object.addProperty("publicPatrimony", publicPatrimony);
        object.addProperty("policeAuthority", policeAuthority);
        object.addProperty("flagrant", flagrant);
        object.addProperty("infracionalAct", infracionalAct);
        object.addProperty("indicted", indicted);
        object.addProperty("notCriminal", notCriminal);
        object.addProperty("cancelSupport", cancelSupport);
        object.addProperty("ignoreSupportOccurrences", ignoreSupportOccurrences);
        object.addProperty("finalMileage", finalMileage);
        object.add("refuellingList", new Gson().toJsonTree(refuellingObjects));
        object.add("maintenanceList", new Gson().toJsonTree(maintenanceModels));
        return object;
    }
}
