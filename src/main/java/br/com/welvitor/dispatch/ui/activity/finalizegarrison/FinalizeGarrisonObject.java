/*
 * Holds the finalize request body: the garrison id, the user id, an optional final observation and
 * one entry per km-controlled vehicle with its typed final mileage. The activity fills it and also
 * serializes it to detect unsaved edits.
 */
package br.com.welvitor.dispatch.ui.activity.finalizegarrison;

import java.util.ArrayList;
import java.util.List;

public class FinalizeGarrisonObject {

    private final long id;
    private final long userSystemId;
    private String finalObservation;

    private List<FinalizeGarrisonVehicleModel> vehicleList = new ArrayList<>();

    FinalizeGarrisonObject(long id, long userSystemId) {
        this.id = id;
        this.userSystemId = userSystemId;
    }

    void setFinalObservation(String finalObservation) {
        this.finalObservation = finalObservation;
    }

    public List<FinalizeGarrisonVehicleModel> getVehicleList() {
        return vehicleList;
    }

    /**
     * True when there is at least one vehicle entry, which tells the activity to have mileages
     * validated first.
     */
    public boolean shouldVerifyMileage() {
        return !vehicleList.isEmpty();
    }

    public static class FinalizeGarrisonVehicleModel {

        private long id;
        /**
         * Null until a mileage is typed, and null again after the field is cleared.
         */
        private Integer finalMileage;

        FinalizeGarrisonVehicleModel(long id) {
            this.id = id;
        }

        void setFinalMileage(Integer finalMileage) {
            this.finalMileage = finalMileage;
        }

        public long getId() {
            return id;
        }

        Integer getFinalMileage() {
            return finalMileage;
        }
    }
}
