/*
 * Trampoline activity with no screen of its own: it cancels the notification named in its
 * launching intent, then, when the intent carries both an occurrence id and an intended user id,
 * either opens that occurrence from the server or sends the user to sign-in, and finishes itself
 * on every path.
 */
package br.com.welvitor.dispatch.ui.activity.dashboard;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivityOpener;

public class TransitionActivity extends BlockScreenshotActivity {
    public static final String BOGCM_ID = "bogcmId";
    public static final String OCCURRENCE_MODE = "occurrenceMode";
    public static final String INTENDED_USER_ID = "intendedUserId";
    public static final String NOTIFICATION_ID_TO_DELETE = "notificationIdToDelete";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Cancela uma notificação push.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = getIntent();

        // The -1 fallback is not reached in practice, because the key is checked before it is
        // read.
        if (intent.hasExtra(NOTIFICATION_ID_TO_DELETE)) {
            notificationManager.cancel(intent.getIntExtra(NOTIFICATION_ID_TO_DELETE, -1));
        }

        // Both extras are required; an intent carrying only one of them skips this block and goes
        // straight to finish.
        if(intent.hasExtra(BOGCM_ID) && intent.hasExtra(INTENDED_USER_ID)) {
            LoggedUserModel user = AppState.getLoggedUser();
            long intentId = intent.getLongExtra(INTENDED_USER_ID, -1L);
            // The occurrence opens only when the signed-in user's id equals the id in the intent;
            // no user, or a different user, leads to sign-in with a message.
            if(user != null && user.getId() == intentId) {
                // When the mode extra is absent, getSerializableExtra returns null, and that null
                // is passed on to the opener as it is.
                BogcmMode occurrenceMode = (BogcmMode) intent.getSerializableExtra(OCCURRENCE_MODE);
                OccurrenceActivityOpener.openOccurrenceFromServer(this, intent.getStringExtra(BOGCM_ID), occurrenceMode);
            } else {
                MWApplication.goToSignInActivityWithMessage(getString(R.string.you_need_to_be_signed_in));
            }
        }
        finish();
    }
}
