/*
 * Holds the notification group and channel IDs that MWApplication registers: the three *_OLD IDs
 * are only deleted at startup, and each group ID sits with the channel IDs placed in it.
 */
package br.com.welvitor.dispatch.constant;

public interface NotificationConstants {
    /**
     * The old values are deleted as channel IDs and reused below as group IDs.
     */
    String DISPATCH_CHANNEL_ID_OLD = "Despacho";
    String GARRISON_CHANNEL_ID_OLD = "Guarnição";
    String OCCURRENCE_CHANNEL_ID_OLD = "BO";

    String GENERAL_GROUP_ID = "general_group";
    String GENERAL_CHANNEL_ID = "general_channel";
    String SEND_LOG_CHANNEL_ID = "send_log_channel";

    String GARRISON_GROUP_ID = "Guarnição";
    String GARRISON_CHANNEL_ID = "garrison";
    String GARRISON_SOUND_ONLY_CHANNEL_ID = "garrison_sound_only";

    String DISPATCH_GROUP_ID = "Despacho";
    String DISPATCH_CHANNEL_ID = "dispatch";
    String DISPATCH_SOUND_ONLY_CHANNEL_ID = "dispatch_sound_only";

    String OCCURRENCE_GROUP_ID = "BO";
    String OCCURRENCE_APPROVED_CHANNEL_ID = "occurrence_approved";
    String OCCURRENCE_SENDING_READY = "occurrence_sending";
    String OCCURRENCE_FOR_APPROVAL_CHANNEL_ID = "occurrence_for_approval";
    String OCCURRENCE_REJECTED_CHANNEL_ID = "occurrence_rejected";
}
