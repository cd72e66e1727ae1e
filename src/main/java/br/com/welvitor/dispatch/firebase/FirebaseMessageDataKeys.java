/*
 * Keys read from a push message's data map: the action, record, dispatch and user ids, the
 * notification texts, and a login-invalidation reason.
 */
package br.com.welvitor.dispatch.firebase;

interface FirebaseMessageDataKeys {
    String DATA_ACTION = "action";
    String DATA_BOGCM_ID = "bogcmId";

    String DATA_DISPATCH_ID_TO_MARK_RECEIVED = "dispatchId";

    String DATA_TITLE = "title";
    String DATA_MESSAGE = "message";
    String DATA_EXTRA_TEXT = "extraText";

    String DATA_INTENDED_USER_ID = "intendedUserId";
    String DATA_REASON = "reason";
}
