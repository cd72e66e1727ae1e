/*
 * Receives push messages and acts on the action field of their data map. It can show occurrence
 * notifications, refresh status, send the user back to sign-in, wipe app settings, or hand off
 * logs. onMessageReceived is the single entry point and routes each action to one private handler.
 * The notification and status handlers first require the message's intended user id to match the
 * logged-in user's id. Login invalidation, app disabling and log sending skip that check. Shared
 * state is read from and written to AppState (logged user, pending-occurrence count), and
 * StatusUpdater.getStatus reloads status.
 */
package br.com.welvitor.dispatch.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.util.Log;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.appdata.StatusUpdater;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.ui.activity.dashboard.TransitionActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceBackup;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MWFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MWFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        // A message with no action field does nothing.
        String action = data.get(FirebaseMessageDataKeys.DATA_ACTION);
        if(action == null) {
            return;
        }

        // An action matching no case is ignored. "send_logs" is matched as a literal rather than
        // through FirebaseMessageActions.
        switch(action) {
            case FirebaseMessageActions.ACTION_BO_FOR_APPROVAL:
                showBoForApprovalNotification(data);
                break;

            case FirebaseMessageActions.ACTION_BO_REJECTED:
                showBoRejectedNotification(data);
                break;

            case FirebaseMessageActions.ACTION_BO_APPROVED:
                showBoApprovedNotification(data);
                break;

            case FirebaseMessageActions.ACTION_LOAD_STATUS:
                loadStatus(data);
                break;

            case FirebaseMessageActions.INVALIDATE_LOGIN:
                String reason = data.get(FirebaseMessageDataKeys.DATA_REASON);

                // A missing reason, or one matching neither TokenReasons value, leaves the user
                // where they are.
                if(reason == null) {
                    return;
                }

                switch(reason) {
                    case TokenReasons.CHANGED:
                        MWApplication.goToSignInActivityWithMessage(
                                getString(R.string.token_changed));
                        break;
                    case TokenReasons.INVALIDATED:
                        MWApplication.goToSignInActivityWithMessage(
                                getString(R.string.token_invalidated));
                        break;

                }
                break;

            case FirebaseMessageActions.DISABLE_APP:
                disableApp();
                break;
            case "send_logs":
                sendLogs(data);
                break;
        }
    }

    /**
     * Reloads status, first acknowledging the dispatch when the message names one.
     */
    private void loadStatus(final Map<String, String> data) {
        if(!userCanConsumeTheNotification(data)) {
            return;
        }

        // Long.parseLong below throws NumberFormatException if this value is not a plain decimal
        // number, for example "12a".
        String dispatchIdToMarkAsReceived = data.get(FirebaseMessageDataKeys.DATA_DISPATCH_ID_TO_MARK_RECEIVED);

        if(dispatchIdToMarkAsReceived != null) {
            SentryConnectionRetrofit retrofit =
                    new SentryConnectionRetrofit();

            retrofit.getStatusService()
                    .markDispatchMessageReceived(Long.parseLong(dispatchIdToMarkAsReceived))
                    .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                        @Override public void onSuccess() {
                            StatusUpdater.getStatus();
                        }

                        @Override public void onFail(String message) {
                            StatusUpdater.getStatus();
                        }
                    }));
        }
        else {
            StatusUpdater.getStatus();
        }
    }

    private void showBoApprovedNotification(Map<String, String> data) {
        if(!userCanConsumeTheNotification(data)) {
            return;
        }

        // Status is reloaded before the notification is posted. This notification carries no
        // action button.
        StatusUpdater.getStatus();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel id has to match a channel that is already registered; on Android 8 and
        // later, a notification posted to an unknown channel is not shown.
        android.app.Notification notification = new Notification.Builder(this, "occurrence_approved")
                .setSmallIcon(R.drawable.logo_72x72)
                .setColor(getColor(R.color.colorPrimaryDark))
                .setContentTitle(data.get(FirebaseMessageDataKeys.DATA_TITLE))
                .setContentText(data.get(FirebaseMessageDataKeys.DATA_MESSAGE))
                .setStyle(new Notification.BigTextStyle().bigText(data.get(FirebaseMessageDataKeys.DATA_EXTRA_TEXT)))
                .setAutoCancel(true)
                .build();

        // A fresh random id keeps this notification from replacing an earlier one, because notify
        // with an id that is already showing updates that notification.
        notificationManager.notify(new Random().nextInt(), notification);
    }

    private void showBoForApprovalNotification(Map<String, String> data) {
        if(!userCanConsumeTheNotification(data)) {
            return;
        }

        // The count is bumped only when it is already known, so a null count stays null instead of
        // becoming 1.
        if(AppState.getPendingOccurrences() != null) {
            AppState.setPendingOccurrences(AppState.getPendingOccurrences() + 1);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // FLAG_ONE_SHOT lets the action fire once. FLAG_IMMUTABLE stops the receiver from altering
        // the intent, and recent Android versions require an explicit mutability flag.
        int pendingFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

        // Kept in a variable because the same id goes into the intent extras and into notify
        // below, which ties the opened screen to this notification.
        int notificationId = new Random().nextInt();

        Intent intent = new Intent(this, TransitionActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("occurrenceMode", BogcmMode.APPROVAL);
        intent.putExtra("bogcmId", data.get(FirebaseMessageDataKeys.DATA_BOGCM_ID));
        intent.putExtra("intendedUserId", AppState.getLoggedUser().getId());
        intent.putExtra("notificationIdToDelete", notificationId);

        // A random request code gives each notification its own PendingIntent. Intents that differ
        // only in extras would otherwise match an existing PendingIntent and carry its old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    new Random().nextInt(),
                    intent,
                    pendingFlags);


        final Notification.Action action = new Notification.Action.Builder(
                Icon.createWithResource(this,
                        R.drawable.ic_rate_review),
                getString(R.string.occurrence_evaluate),
                pendingIntent)
                .build();

        android.app.Notification notification = new Notification.Builder(this, "occurrence_for_approval")
                .setSmallIcon(R.drawable.logo_72x72)
                .setColor(getColor(R.color.colorPrimaryDark))
                .setContentTitle(data.get(FirebaseMessageDataKeys.DATA_TITLE))
                .setContentText(data.get(FirebaseMessageDataKeys.DATA_MESSAGE))
                .setStyle(new Notification.BigTextStyle().bigText(data.get(FirebaseMessageDataKeys.DATA_EXTRA_TEXT)))
                .setAutoCancel(true)
                .addAction(action)
                .build();

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Follows the approval flow, but it reloads status first and opens the occurrence in ADJUSTING
     * mode behind an edit action.
     */
    private void showBoRejectedNotification(final Map<String, String> data) {
        if(!userCanConsumeTheNotification(data)) {
            return;
        }

        StatusUpdater.getStatus();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        int pendingFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

        // As in the approval flow, this id is both sent in the intent and used at notify.
        int notificationId = new Random().nextInt();

        Intent intent = new Intent(this, TransitionActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("occurrenceMode", BogcmMode.ADJUSTING);
        intent.putExtra("bogcmId", data.get(FirebaseMessageDataKeys.DATA_BOGCM_ID));
        intent.putExtra("intendedUserId", AppState.getLoggedUser().getId());
        intent.putExtra("notificationIdToDelete", notificationId);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                new Random().nextInt(),
                intent,
                pendingFlags
        );

        final Notification.Action action = new Notification.Action.Builder(
                Icon.createWithResource(this,
                        R.drawable.ic_edit),
                getString(R.string.occurrence_adjust),
                pendingIntent)
                .build();

        android.app.Notification notification = new Notification.Builder(this, "occurrence_rejected")
                .setSmallIcon(R.drawable.logo_72x72)
                .setColor(getColor(R.color.colorPrimaryDark))
                .setContentTitle(data.get(FirebaseMessageDataKeys.DATA_TITLE))
                .setContentText(data.get(FirebaseMessageDataKeys.DATA_MESSAGE))
                .setStyle(new Notification.BigTextStyle().bigText(data.get(FirebaseMessageDataKeys.DATA_EXTRA_TEXT)))
                .setAutoCancel(true)
                .addAction(action)
                .build();

        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The new token is only logged as an event. It is neither stored nor sent here, and its
        // value is not written to the log.
        Log.d(TAG, "Refreshed token");
    }

    /**
     * Returns true only when a user is logged in and the message's intendedUserId equals that
     * user's id. A missing or empty field becomes 0. For example, "42" with logged user 42 passes,
     * while an absent field passes only for a user whose id is 0. A non-numeric field throws
     * NumberFormatException.
     */
    private boolean userCanConsumeTheNotification(Map<String, String> data) {
        LoggedUserModel loggedUserModel = AppState.getLoggedUser();

        if(loggedUserModel == null) {
            return false;
        }

        String intendedUserId = data.get(FirebaseMessageDataKeys.DATA_INTENDED_USER_ID);
        long intendedUserIdLong = (intendedUserId != null && !intendedUserId.isEmpty()? Long.parseLong(intendedUserId) : 0L);

        return intendedUserIdLong == AppState.getLoggedUser().getId();
    }

    private void disableApp() {
        Logger.d(TAG, "Disabling app");
        // commit writes synchronously, so the preferences are already empty before the backups are
        // deleted and sign-in is shown.
        EnableAppActivity.Companion.getMainSharedPreferences(this).edit().clear().commit();
        OccurrenceBackup.deleteAllBackups();
        MWApplication.goToSignInActivityWithMessage(getString(R.string.all_app_is_not_enabled));
    }

    private void sendLogs(Map<String, String> data) {
        Logger.d(TAG, "Send logs notification received");

        // The message is passed on as is, and is null when the field is absent.
        String message = data.get(FirebaseMessageDataKeys.DATA_MESSAGE);
        LogSender.INSTANCE.send(message);


    }
}
