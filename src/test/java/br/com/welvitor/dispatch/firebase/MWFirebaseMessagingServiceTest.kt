/*
 * Tests how MWFirebaseMessagingService acts on each push action. Occurrence pushes post
 * notifications on channels set by the action, and their actions open OccurrenceActivity through
 * TransitionActivity. A load_status push loads the dispatch and marks it received only for the
 * signed-in user, and pushes naming another user, an empty user or no user are ignored.
 * invalidate_login ends the session only for known reasons, send_logs uploads the log files, and
 * disableApp clears the enrolment so sign-in leads to the enable screen.
 */
package br.com.welvitor.dispatch.firebase

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.welvitor.dispatch.R
import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.model.occurrence.enums.BogcmMode
import br.com.welvitor.dispatch.server.ServerState
import br.com.welvitor.dispatch.testing.AppTest
import br.com.welvitor.dispatch.ui.activity.dashboard.TransitionActivity
import br.com.welvitor.dispatch.ui.activity.enableapp.DispatchEnableActivity
import br.com.welvitor.dispatch.ui.activity.occurrence.OccurrenceActivity
import br.com.welvitor.dispatch.ui.activity.signin.SignInActivity
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MWFirebaseMessagingServiceTest : AppTest() {
    /**
     * Read again on each access, so notifications cancelled since then no longer appear.
     */
    private val notifications: List<Notification>
        get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * single fails when the channel has no notification or more than one, so each test posts at
     * most one per channel.
     */
    private fun notification(channel: String) = notifications.single { it.channelId == channel }

    /**
     * Gives the id as a string because push data values are strings.
     */
    private fun signedInUserId(login: String, password: String): String {
        signIn(login, password)
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        return AppState.getLoggedUser().id.toString()
    }

    /**
     * Collects the text of every TextView under view, recursively, so the dispatch nature can be
     * found anywhere on the dashboard.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun occurrencePushesPostNotificationsWhoseActionsOpenTheOccurrence() {
        val me = signedInUserId("diego", "diego123")

        // extraText shows up as the notification's big text.
        deliverPush("action" to "bo_for_approval", "intendedUserId" to me, "bogcmId" to "2025000007",
            "title" to "BOGCM para avaliar", "message" to "2025000007 aguarda avaliação", "extraText" to "Enviado por ana")
        deliverPush("action" to "bo_rejected", "intendedUserId" to me, "bogcmId" to "2025000003",
            "title" to "BOGCM rejeitado", "message" to "2025000003 precisa de ajustes")
        deliverPush("action" to "bo_approved", "intendedUserId" to me, "title" to "BOGCM aprovado", "message" to "2025000001 aprovado")

        val forApproval = notification("occurrence_for_approval")
        assertEquals("BOGCM para avaliar", forApproval.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("2025000007 aguarda avaliação", forApproval.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Enviado por ana", forApproval.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals("BOGCM aprovado", notification("occurrence_approved").extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Only the for-approval and rejected notifications carry an action.
        assertNull(notification("occurrence_approved").actions)

        // Each action goes through TransitionActivity, which clears its notification and opens the occurrence
        for ((channel, label, bogcmId, mode) in listOf(
            listOf("occurrence_for_approval", "Avaliar", "2025000007", BogcmMode.APPROVAL),
            listOf("occurrence_rejected", "Ajustar", "2025000003", BogcmMode.ADJUSTING),
        )) {
            // The listOf mixes strings and an enum, so the destructured values are typed Any and
            // need casts; mode is compared as a Serializable extra.
            val action = notification(channel as String).actions.single()
            assertEquals(label, action.title.toString())
            // Sending the action's PendingIntent starts TransitionActivity, which finishes at once
            // after relaying.
            action.actionIntent.send()
            assertTrue(launchNextStarted<TransitionActivity>().get().isFinishing)
            // TransitionActivity cancelled the notification whose action was used.
            assertTrue(notifications.none { it.channelId == channel })
            // The activity started after the transition is the occurrence screen, with the
            // occurrence id and mode as extras.
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(OccurrenceActivity::class.java.name, opened.component!!.className)
            assertEquals(bogcmId, opened.getStringExtra(OccurrenceActivity.EXTRA_OCCURRENCE_TO_LOAD_ID))
            assertEquals(mode, opened.getSerializableExtra(OccurrenceActivity.EXTRA_OCCURRENCE_TO_LOAD_MODE))
        }
    }

    @Test
    fun loadStatusMarksTheDispatchReceivedAndPushesForOtherUsersAreIgnored() {
        val dashboard = signIn("diego", "diego123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }
        val me = AppState.getLoggedUser().id
        // diego leads a garrison at the central base, and the central sends it a dispatch
        val garrison = server.read { st ->
            ServerState.Garrison().apply {
                // userSystemId and leaderId make the signed-in user run this garrison, and its id
                // is derived from the current garrison count plus 900.
                id = st.garrisons.size + 900L; userSystemId = me; leaderId = me; start = System.currentTimeMillis()
                name = "Base Central"; team = "Alfa"
                compositions.add(ServerState.GarrisonComposition().apply {
                    compositionId = 4
                    positions.add(ServerState.Member().apply { id = 7; name = "Encarregado"; userId = me })
                })
                st.garrisons.add(this)
            }
        }
        // The server sends this dispatch to the garrison just added.
        val dispatch = server.centralDispatch(garrison.id, "Perturbação do sossego", null, null)

        // Meant for another user, or for nobody: nothing is shown or marked
        deliverPush("action" to "load_status", "intendedUserId" to "1", "dispatchId" to dispatch.id.toString())
        // No intendedUserId at all.
        deliverPush("action" to "load_status", "dispatchId" to dispatch.id.toString())
        // The first of three occurrence pushes meant for another user or for none.
        deliverPush("action" to "bo_for_approval", "intendedUserId" to "1", "bogcmId" to "2025000007", "title" to "BOGCM")
        // An empty intendedUserId.
        deliverPush("action" to "bo_rejected", "intendedUserId" to "", "bogcmId" to "2025000007", "title" to "BOGCM")
        deliverPush("action" to "bo_approved", "intendedUserId" to "3", "title" to "BOGCM")
        // A check that nothing happened can't be waited for, so the background work is given time
        // to run before the looper is drained.
        Thread.sleep(300)
        idle()
        // dtReceive still null means the app never reported receiving the dispatch.
        assertNull(server.read { dispatch.dtReceive })
        assertNull(AppState.getDispatch())
        assertTrue(notifications.none { it.channelId.startsWith("occurrence_") })

        // The same push, naming the signed-in user, is acted on.
        deliverPush("action" to "load_status", "intendedUserId" to me.toString(), "dispatchId" to dispatch.id.toString())
        waitUntil("the dashboard to show the dispatch") {
            texts(dashboard.get().window.decorView).any { it.toString() == "Perturbação do sossego" }
        }
        // The dispatch is now marked received on the server and held in AppState.
        assertNotNull(server.read { dispatch.dtReceive })
        assertEquals(dispatch.id, AppState.getDispatch().id)
    }

    @Test
    fun sessionAndDevicePushesEndTheSessionSendLogsAndDisableTheApp() {
        signIn("diego", "diego123")
        waitUntil("the user data") { AppState.getLoggedUser() != null }

        // An unknown reason and a missing reason both leave the session in place.
        deliverPush("action" to "invalidate_login", "reason" to "unknown")
        deliverPush("action" to "invalidate_login")
        assertNull(shadowOf(app).nextStartedActivity)
        assertNotNull(AppState.getLoggedUser())
        // Waits for the dashboard's pending status answer so it does not arrive after the session
        // has ended.
        settle() // the dashboard's status answered before the session ends

        // Each known reason opens sign-in with its own message string.
        for ((reason, message) in listOf("token_invalidated" to R.string.token_invalidated, "token_changed" to R.string.token_changed)) {
            deliverPush("action" to "invalidate_login", "reason" to reason)
            // nextStartedActivity consumes the intent, so the next pass sees only the newly
            // started one.
            val signIn = shadowOf(app).nextStartedActivity
            assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
            assertEquals(app.getString(message), signIn.getStringExtra("signinMessage"))
            assertNull(AppState.getLoggedUser())
            assertNull(AppState.getAccessToken())
        }

        // The push's message and the app name go with the uploaded logs.
        deliverPush("action" to "send_logs", "message" to "suporte pediu os logs")
        waitUntil("the logs to reach the server") { server.read { it.receivedLogs.size } == 1 }
        server.read { it.receivedLogs.single() }.let {
            assertEquals("suporte pediu os logs", it.fields["message"])
            assertEquals(app.getString(R.string.app_name), it.fields["appName"])
            // data holds the uploaded log content.
            assertTrue(it.data.isNotEmpty())
        }

        // disableApp drops the enrolment: sign-in then leads to the enable screen
        deliverPush("action" to "disableApp")
        // The base URL is removed from the main preferences.
        assertNull(EnableAppActivity.getMainSharedPreferences(app).getString("baseUrl", null))
        // Starting the queued sign-in shows that, with the app no longer enabled, it carries the
        // not-enabled message and moves on to the enable screen.
        val signIn = launchNextStarted<SignInActivity>()
        assertEquals(app.getString(R.string.all_app_is_not_enabled), signIn.intent.getStringExtra("signinMessage"))
        assertEquals(DispatchEnableActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
