package br.com.welvitor.dispatch.model.occurrence.enums;

/**
 * The evaluator's decision on a BOGCM. getAction() is the action text sent by the old approval
 * body (Approval).
 */
public enum OccurrenceApprovalActions {
    APPROVE("approve"),
    REJECT("reject");

    private final String action;

    OccurrenceApprovalActions(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
