/*
 * Carries one approval action by a user, to be serialized. The action is stored as the string from
 * getAction() and the user id under the JSON key "user_id".
 */
package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceApprovalActions;

import com.google.gson.annotations.SerializedName;

public class Approval {

    @SerializedName("user_id")
    private final long userId;
    private final String action;

    private String date;
    /**
     * Observation is the only field that can be set after construction.
     */
    private String observation;

    public Approval(long userId, OccurrenceApprovalActions action) {
        this.userId = userId;
        this.action = action.getAction();
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }
}
