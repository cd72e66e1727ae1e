/*
 * Bundles bogcmId, an approval action, an observation and firebaseToken into one value. All four
 * fields are public, final and set only by the constructor.
 */
package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceApprovalActions;

public class ApprovalWrapper {

    public final String bogcmId;
    public final OccurrenceApprovalActions action;
    public final String observation;
    public final String firebaseToken;

    public ApprovalWrapper(String bogcmId, OccurrenceApprovalActions action, String observation, String firebaseToken) {
        this.bogcmId = bogcmId;
        this.action = action;
        this.observation = observation;
        this.firebaseToken = firebaseToken;
    }
}
