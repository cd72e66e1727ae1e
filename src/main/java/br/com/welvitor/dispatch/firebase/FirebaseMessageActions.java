/*
 * Values of a push message's action field that the messaging service switches on to pick a
 * handler.
 */
package br.com.welvitor.dispatch.firebase;

interface FirebaseMessageActions {
    String ACTION_LOAD_STATUS = "load_status";

    String ACTION_BO_FOR_APPROVAL = "bo_for_approval";
    String ACTION_BO_APPROVED = "bo_approved";
    String ACTION_BO_REJECTED = "bo_rejected";

    String INVALIDATE_LOGIN = "invalidate_login";
    String DISABLE_APP = "disableApp";
}
